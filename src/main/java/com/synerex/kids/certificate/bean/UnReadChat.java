package com.synerex.kids.certificate.bean;

/**
 * Unread chats with one teacher. Only declared by the home screen; nothing fills it.
 */
public class UnReadChat {
}
