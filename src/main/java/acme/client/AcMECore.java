/*
 * Declares an empty public class in acme.client with no members.
 */
package acme.client;

public class AcMECore {
    
}
