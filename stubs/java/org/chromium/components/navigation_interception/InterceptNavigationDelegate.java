// Stand-in for Chromium's navigation interception component: the type native binds to a shell.
package org.chromium.components.navigation_interception;

/**
 * Empty here; Chromium's declares shouldIgnoreNavigation, which native asks before a navigation
 * goes on.
 */
public interface InterceptNavigationDelegate {
}
