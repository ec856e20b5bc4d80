package com.synerex.kids.certificate.ui;

/**
 * Parameter names and actions of the message screen's accept and reject requests.
 */
public class ConstantValues {

    /** The decision sent with an answer to an invitation or application ("AGREE"). */
    public static final String OPER = "oper";

    /** The message answered. */
    public static final String ID = "pid";

    /** The class chosen for the answer. */
    public static final String classIdKey = "classId";

    /** The school chosen for the answer. */
    public static final String schoolIdKey = "schoolId";

    /** Intent extra telling the add-school screen that it was opened to add a class's school. */
    public static final String classAddKey = "classAdd";

    /** ActionHolder action after the messages were changed, so that lists reload. */
    public static final String refreshMSGLISTDATA = "REFRESH_MSG_LIST_DATA";
}
