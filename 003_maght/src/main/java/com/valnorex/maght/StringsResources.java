/*
 * Holds a fixed list of twenty-two string resource names that other code reads through a public
 * constant.
 */
package com.valnorex.maght;

/**
 * The class is final and has only static members, so it serves purely as a holder for constants.
 */
public final class StringsResources {

    /**
     * Each entry is a bare name with no path or extension, and each starts with strings-.
     */
    public static final String[] RESOURCES_FILES = new String[]{
        "strings-addstepoperations",
        "strings-protocoldetails",
        "strings-protocolsteps",
        "strings-addnewplate",
        "strings-addprepcover",
        "strings-protocolframe",
        "strings-protocolnewsteps",
        "strings-well-contents",
        "strings-editorhome",
        "strings-dip-beads-operation",
        "strings-sharedapp",
        "strings-protocoleditor",
        "strings-uicomponents",
        "strings-protocolsummary",
        "strings-collectbeads-operation",
        "strings-wait-operation",
        "strings-mix-operation",
        "strings-audittrail",
        "strings-core",
        "strings-release-beads-operation",
        "strings-protocolnamegeneration",
        "strings-stepoperations"};
}
