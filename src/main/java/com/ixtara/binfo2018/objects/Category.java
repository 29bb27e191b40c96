/*
 * Holds one home-page category card. The icon and id are fixed by the constructor. The name and
 * number are set there too but can be replaced, and color, graph and period stay null until their
 * setters run. All values except the icon are kept as strings, exactly as given.
 */
package com.ixtara.binfo2018.objects;

/**
 * One statistics category on the home page. The icon, id and name are fixed when the splash
 * builds the list; the stats response fills in the rest.
 */
public class Category {
    /**
     * No getter is shown; it is only set by the constructor.
     */
    int icon;
    String id;
    String name;
    /**
     * Kept as text and never parsed here.
     */
    String number;
    String color;
    String graph;
    String period;

    public Category(int icon, String id, String name, String number) {
        this.icon = icon;
        this.id = id;
        this.name = name;
        this.number = number;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getGraph() {
        return graph;
    }

    public void setGraph(String graph) {
        this.graph = graph;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }
}
