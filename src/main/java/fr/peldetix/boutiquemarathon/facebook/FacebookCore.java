/*
 * Declares a public class that has no fields, constructors or methods.
 */
package fr.peldetix.boutiquemarathon.facebook;

public class FacebookCore {

}
