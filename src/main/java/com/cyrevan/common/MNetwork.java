/*
 * Network layer whose login step reports success without doing any work.
 */
package com.cyrevan.common;

import com.LBase.net.ILNetwork;
import com.LBase.net.LNetwork;

public class MNetwork extends LNetwork
{
	@Override
	public ILNetwork.LLoginState doLogin()
	{
		return ILNetwork.LLoginState.SUCCESS;
	}

}
