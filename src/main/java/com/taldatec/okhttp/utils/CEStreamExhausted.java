package com.taldatec.okhttp.utils;

import java.io.IOException;

/**
 * Indicates that the input stream has been exhausted
 */
public class CEStreamExhausted extends IOException
{
	public CEStreamExhausted( )
	{
		super( );
	}
}
