/*
 * Carries one boolean, fixed at construction and read back through isHide.
 */
package com.ixtara.binfo2018.events;

public class HideFooterEvent {

    private final boolean hide;

    public boolean isHide() {
        return hide;
    }

    public HideFooterEvent(boolean hideFooter) {
        this.hide = hideFooter;
    }
}
