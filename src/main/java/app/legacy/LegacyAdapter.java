/*
 * Empty subclass that inherits all behaviour from AdapterBase unchanged.
 */
package app.legacy;

import adapters.AdapterBase;

public class LegacyAdapter extends AdapterBase {
}
