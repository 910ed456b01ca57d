/*
 * Final class with no members, so it holds no state and no behavior.
 */
package com.dalvovio.browser;

public final class EmptyStub {
}
