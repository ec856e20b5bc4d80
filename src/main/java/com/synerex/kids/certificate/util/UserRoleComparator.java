/*
 * Sorts users by a rank computed from their role id. The three leading roles map to values just
 * above Integer.MIN_VALUE, so every other role number sorts after them.
 */
package com.synerex.kids.certificate.util;

import com.synerex.kids.certificate.bean.UnicmfUser;

import java.util.Comparator;

/**
 * Orders people by role: principal ("1"), administrator ("2"), teacher ("4"), then the other
 * roles by their number; a missing or non-numeric role goes last. Equal roles keep their order.
 */
public class UserRoleComparator implements Comparator<UnicmfUser> {

    @Override
    public int compare(UnicmfUser a, UnicmfUser b) {
        int ra = rank(a);
        int rb = rank(b);
        // Compared rather than subtracted: MAX_VALUE minus (MIN_VALUE + 1) would overflow and flip
        // the sign.
        return ra < rb ? -1 : (ra == rb ? 0 : 1);
    }

    private static int rank(UnicmfUser user) {
        if (user == null) {
            return Integer.MAX_VALUE;
        }
        String roleId = user.getRoleId();
        if (ValidationUtils.isEmpty(roleId)) {
            return Integer.MAX_VALUE;
        }
        try {
            // Examples: "4" gives MIN_VALUE + 3, " 7 " gives 7, "x" gives MAX_VALUE.
            int role = Integer.parseInt(roleId.trim());
            if (role == 1 || role == 2) {
                return Integer.MIN_VALUE + role;
            }
            if (role == 4) {
                return Integer.MIN_VALUE + 3;
            }
            return role;
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }
}
