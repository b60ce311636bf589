package unnamed;

/**
 * Mutable holder for contact details; every field starts null.
 */
public final class ContactDetails {

    public String name;
    public String phone;
    public String email;
    public String web;
    public String address;
    public String notes;

}
