/*
 * Stand-in for the Facebook SDK (a sign-in service that no registry serves here): only the
 * members the app calls. The answer to a request; the app reads nothing from it.
 */
package com.facebook;

public class GraphResponse {
}
