// Stand-in for the GDPR consent library's list of ad networks (no registry serves it).
package com.utils.internal;

public class GDPRDefinitions {
    public static final String STARTAPP = "StartApp";
}
