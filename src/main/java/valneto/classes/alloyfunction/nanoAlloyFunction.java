/*
 * Declares the integer codes that tell the alloy-function kinds apart, and requires each
 * implementation to report its own code through getFunctionType, on top of the nProperties
 * contract.
 */
package valneto.classes.alloyfunction;

import valneto.interfaces.nProperties;

/**
 * Interface nanoAlloyFunction
 */
public interface nanoAlloyFunction extends nProperties {
	
	public final static int CONSTANT = 0;
	public final static int LINEAR = 1;
	public final static int BILINEAR = 2;
	public final static int GAUSSIAN_1D = 3;	
	public final static int ONE_MINUS_GAUSSIAN_1D = 4; 
	public final static int GAUSSIAN_2D = 5; 	
	public final static int ONE_MINUS_GAUSSIAN_2D = 6;
	
	int getFunctionType();
}
