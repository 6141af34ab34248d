/*
 * Base handler for network requests that installs an MNetwork instance on construction and turns
 * each failed request into one specific callback. Subclasses parse response text in onParse and
 * implement one hook per failure kind. onException picks the hook from the result state, then
 * notifies any registered error listener with the same request code.
 */
package com.cyrevan.common;

import com.LBase.activity.LActivity;
import com.LBase.activity.fragment.LFragment;
import com.LBase.adapter.LBaseAdapter;
import com.LBase.entity.LMessage;
import com.LBase.exception.LLoginException;
import com.LBase.handler.LHandler;
import com.LBase.net.ILNetwork;
import com.bradavik.adapter.UserAssignmentAdapter;
import com.bradavik.adapter.UserDynamicAdapter;

import org.json.JSONException;

public abstract class MHandler extends LHandler
{
	public MHandler(LActivity activity)
	{
		super(activity);
		init();
	}

	public <T> MHandler(LBaseAdapter<T> adapter)
	{
		super(adapter);
		init();
	}

	public MHandler(LFragment fragment)
	{
		super(fragment);
		init();
	}

	public MHandler(UserDynamicAdapter adapter)
	{
		super(adapter);
		init();
	}

	public MHandler(UserAssignmentAdapter adapter)
	{
		super(adapter);
		init();
	}

	/**
	 * Called from every constructor right after super, so each handler sends its requests through
	 * MNetwork.
	 */
	private void init()
	{
		initNetwork(new MNetwork());
	}


	@Override
	public abstract LMessage onParse(String dataFromNet, int reqCode)
			throws LLoginException, JSONException, Exception;

	@Override
	public void onProgress(int progress, int max, int reqCode)
	{

	}

	protected abstract void onStop(int reqCode);

	protected abstract void onNetWorkExc(int reqCode);

	protected abstract void onParseExc(int reqCode);

	protected abstract void onLoginError(int reqCode);

	protected abstract void onLoginNone(int reqCode);

	protected abstract void onOtherExc(int reqCode);






	//错误处理的监听器
	public OnErroListener mOnErroListener;
	public void setOnErroListener(OnErroListener l){mOnErroListener = l;}
	public interface OnErroListener{
		public void work4Error(int reqType);
	}




	/**
	 * Exactly one hook runs per call; any state not named in the switch goes to onOtherExc.
	 */
	@Override
	public void onException(ILNetwork.LReqResultState state, int reqCode)
	{
		switch (state)
		{
			case PARSE_EXC:
				onParseExc(reqCode);
				break;

			case NETWORK_EXC:
				onNetWorkExc(reqCode);
				break;
				
			case LOGIN_ERROR:
				onLoginError(reqCode);
				break;
				
			case LOGIN_NONE:
				onLoginNone(reqCode);
				break;

			case STOP:
				onStop(reqCode);
				break;

			default:
				onOtherExc(reqCode);
				break;
		}



		// The listener runs after the specific hook, for every state including STOP.
		if(mOnErroListener != null){mOnErroListener.work4Error(reqCode);}
	}
}
