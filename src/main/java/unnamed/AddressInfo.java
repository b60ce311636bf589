/*
 * Mutable holder for the parts of a postal address; every field starts null.
 */
package unnamed;

public final class AddressInfo {

    public String street;
    public String city;
    public String region;
    public String country;
    public String postalCode;

}
