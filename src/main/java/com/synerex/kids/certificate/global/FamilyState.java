/*
 * Static, process-wide invite state; nothing here resets it, so readers see whatever value was
 * last assigned.
 */
package com.synerex.kids.certificate.global;

/**
 * The family invite in progress: the relation chosen for the invited member (1 to 6) and the
 * family it is for.
 */
public class FamilyState {

    public static int inviteRelation;

    public static String familyId;
}
