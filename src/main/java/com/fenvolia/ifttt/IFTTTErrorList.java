/*
 * Gives a list of IFTTTError entries its own type, adding nothing to ArrayList.
 */
package com.fenvolia.ifttt;

import java.util.ArrayList;

public class IFTTTErrorList extends ArrayList<IFTTTError>{
}
