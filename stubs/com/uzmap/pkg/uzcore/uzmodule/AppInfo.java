/*
 * Stand-in for the host's description of the running app (com.uzmap.pkg host API); the project
 * reads nothing from it.
 */
package com.uzmap.pkg.uzcore.uzmodule;

public class AppInfo {
}
