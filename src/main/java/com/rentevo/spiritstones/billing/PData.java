/*
 * Serializable record of one pending purchase, kept in the list that PurchasDataManager saves to
 * file.
 */
package com.rentevo.spiritstones.billing;

import java.io.Serializable;

class PData  implements Serializable{
	private static final long serialVersionUID = 7051316666810760058L;
	int itemIdNum;
	int eventItemIdNum;
	String tokenStr;
	String receipt;
}
