/*
 * Lets the user pick one or more jobs from a list sent by the server, then submits the picks
 * before moving on to StartInterestActivity. onLCreate builds the grid and at once requests the
 * job list through StartHandler. The response arrives in onResultHandler under JOB_LIST, which
 * fills jobList (shared with JobAdapter) and tagList. Grid taps flip entries in tagList and
 * repaint the visible cells. The Next button gathers the ids of flagged jobs and sends them under
 * JOB_OK; on success that opens the next screen and closes this one.
 */
package com.bradavik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.LBase.activity.LActivity;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.aiBidding.R;
import com.cyrevan.bean.JobEntity;
import com.cyrevan.common.Common;
import com.cyrevan.http.CommonRequest;
import com.cyrevan.http.handler.StartHandler;
import com.cyrevan.http.request.JobListReq;
import com.cyrevan.http.response.JobListResp;
import com.cyrevan.utils.JsonUtils;
import com.bradavik.adapter.JobAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述:开始选择职业
 */
public class StartVocationActivity extends LActivity implements View.OnClickListener {
    private Button btnNext;
    private GridView gridView;
    private JobAdapter jobAdapter;
    /**
     * Backing list handed to JobAdapter by reference, so additions appear after
     * notifyDataSetChanged without rebuilding the adapter.
     */
    private List<JobEntity> jobList=new ArrayList<JobEntity>();
    /**
     * Selection flags matched to jobList by index: 0 means unselected, any other value means
     * selected. The list starts empty and gets one 0 per job when the job list arrives.
     */
    private List<Integer> tagList=new ArrayList<Integer>();
    private StartHandler startHandler;
    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_start_vocation);
        initView();
    }

    private void initView(){
        // Created first because doHttp, called at the end of this method, sends through it.
        startHandler=new StartHandler(this);
        btnNext=(Button)findViewById(R.id.btn_next);
        btnNext.setOnClickListener(this);
        gridView = (GridView)findViewById(R.id.grid_view);
        jobAdapter=new JobAdapter(this,jobList);
        gridView.setAdapter(jobAdapter);
        gridView.setOnItemClickListener(
                new AdapterView.OnItemClickListener()
                {
					@SuppressWarnings("deprecation")
					@Override
                    public void onItemClick(AdapterView<?> parent, View itemView,
                            int position, long id) {
						try{
							TextView view;
							// Toggle: a tap at position 4 with flag 0 sets it to 1, and a second
							// tap sets it back to 0. Before the job list has loaded there is no
							// flag at the position, so get throws and the catch below only logs
							// it.
							if(tagList.get(position)==0){
								tagList.set(position, 1);
							}else {
								tagList.set(position, 0);
							}
							// Restyles every visible item from tagList to match the stored
							// selection. The first child of each item view must be a
							// TextView.
							for (int i = 0; i < parent.getChildCount(); i++) {
                                view = (TextView) ((ViewGroup) parent.getChildAt(i)).getChildAt(0);
                                // Child i maps to adapter position first-visible + i; with the
                                // grid scrolled so position 6 is first, child 2 reads flag 8.
                                if(tagList.get(parent.getFirstVisiblePosition() + i)==0){
                                    view.setBackgroundResource(R.drawable.shape_bg2);
                                    view.setTextColor(getResources().getColor(R.color.color_a9));
                                }else {
                                    view.setBackgroundResource(R.drawable.shape_bg1);
                                    view.setTextColor(getResources().getColor(R.color.shou_ye_guanzhu));
                                }
                            }
						}catch(Exception e){
                            Log.e("tag", "StartVocationActivity:" +e.toString());
						}
                    }
                });
        doHttp();
    }

	private void doHttp(){
		CommonRequest req = new CommonRequest();
		// An empty CommonRequest serialized to JSON is the whole request body.
		String reqStr = JsonUtils.toJson(req).toString();
		LReqEntity entity = new LReqEntity(Common.QUERYUSERJOB,null,reqStr);
		startHandler.request(entity,StartHandler.JOB_LIST);
	}
	
	private void doHttp1(List<String > list){
		// The selected job ids go out together with the fixed "follow" string.
		JobListReq req = new JobListReq(list,"follow");
		String reqStr = JsonUtils.toJson(req);
		LReqEntity entity = new LReqEntity(Common.FOLLOWJOBLIST,null,reqStr);
		startHandler.request(entity,StartHandler.JOB_OK);
	}
    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.btn_next){
        	// Collects the id of every job whose flag is not 0, in grid order; with flags
        	// [0,1,0,1] the ids of jobs 1 and 3 are sent. With nothing selected, no request is
        	// made and a toast asks for a choice.
        	List<String> selectList=new ArrayList<String>();
        	if(tagList.size()>0){
        		for (int i = 0; i < tagList.size(); i++) {
                	if(tagList.get(i)==0){
                	}else {
                		selectList.add(jobList.get(i).getId());
                	}
    			}
        	}
        	if(selectList.size()>0){
            	doHttp1(selectList);
        	}else {
        		Toast.makeText(this, "请选择您的职业", Toast.LENGTH_SHORT).show();
        	}
        }
    }
    
    @Override
	public void onResultHandler(LMessage message, int action) {
		super.onResultHandler(message, action);
		switch (action) {
		case StartHandler.JOB_LIST:
			// Only a response with a non-null object and arg1 of 0 is used; any other leaves the
			// grid empty.
			if(message != null && message.getObj() != null && message.getArg1() == 0){
				JobListResp resp = (JobListResp)message.getObj();
				List<JobEntity> list=resp.data;
				jobList.addAll(list);
				jobAdapter.notifyDataSetChanged();
				if(jobList.size()>0){
					for (int i = 0; i < jobList.size(); i++) {
						// Appends one 0 for each entry jobList now holds, for example 12 zeros for
						// a 12-job response.
						tagList.add(0);
					}
				}
			}
			break;
		case StartHandler.JOB_OK:
			if (message != null && message.getArg1() == 0) {
				// On success the flow continues to StartInterestActivity, and finish removes this
				// screen from the back stack.
				Intent intent = new Intent(this, StartInterestActivity.class);
				startActivity(intent);
				this.finish();
			} else if (message != null) {
				com.LBase.widget.T.ss(message.getStr());
			}
			break;
		}
	}
}
