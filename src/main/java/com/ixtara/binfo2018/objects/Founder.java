/*
 * Holds one founder of a company, as name, type and share strings. No setters are shown, so the
 * fields are only filled reflectively or from within the package.
 */
package com.ixtara.binfo2018.objects;

/**
 * One founder of a company, filled from JSON by Gson like Company.
 */
public class Founder {
    String name;
    String type;
    /**
     * Kept as text; nothing here parses it as a number.
     */
    String share;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getShare() {
        return share;
    }
}
