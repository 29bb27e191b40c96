/*
 * Holds one company manager as name and role strings, read through getters only.
 */
package com.ixtara.binfo2018.objects;

/**
 * One member of a company's management, filled from JSON by Gson like Company.
 */
public class Manager {
    String name;
    String role;

    public String getName() {
        return name;
    }

    public String getRole() {
        return role;
    }
}
