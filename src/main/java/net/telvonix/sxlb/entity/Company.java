/*
 * Immutable pair of a company's id and display name, set once by the constructor, as held in App's
 * company list.
 */
package net.telvonix.sxlb.entity;

public class Company {
    private String id;
    private String companyName;

    public Company(String id, String companyName) {
        this.id = id;
        this.companyName = companyName;
    }

    public String getId() {
        return id;
    }

    public String getCompanyName() {
        return companyName;
    }
}
