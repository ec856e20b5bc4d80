/*
 * A static field, so the action set by one screen stays visible to every later screen until it is
 * reassigned.
 */
package com.synerex.kids.certificate.global;

/**
 * What the invite that is being shared is for ("INVITE_FAMILY_MEMBER" from the family page); the
 * invite screens adapt their choices to it.
 */
public class ShareConstants {

    public static String currentAction;
}
