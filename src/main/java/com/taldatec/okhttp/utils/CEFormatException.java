/*
 * Checked I/O exception that carries a caller-supplied detail message about bad format.
 */
package com.taldatec.okhttp.utils;

import java.io.IOException;

public class CEFormatException extends IOException
{
	public CEFormatException( String detail )
	{
		super( detail );
	}
}
