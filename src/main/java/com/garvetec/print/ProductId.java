package com.garvetec.print;

/**
 * This class is intended for internal use only
 * 
 */
public class ProductId {
	protected static final int PRODUCT_ID_30011 = 30011;
	protected static final int PRODUCT_ID_30020 = 30020;
	protected static final int PRODUCT_ID_30029 = 30029;
	protected static final int PRODUCT_ID_300126 = 300126;

}
