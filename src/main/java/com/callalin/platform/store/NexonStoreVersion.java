/*
 * Holds the build string that NexonStore.getSdkVersion returns.
 */
package com.callalin.platform.store;

final class NexonStoreVersion {
  public static final String BUILD = "1.2.0";
}
