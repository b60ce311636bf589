package unnamed;

/**
 * Mutable holder for contact strings; every field starts null.
 */
public final class ContactData {

    public String name;
    public String phone;
    public String email;
    public String web;

}
