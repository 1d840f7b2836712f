/*
 * Plain mutable holder for one dropdown option. The name and value stay null until their setters
 * run.
 */
package model;

/**
 * One option of a dropdown registration field: the name shown and the value sent.
 */
public class DropdownItem {

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
