/*
 * Worker thread that runs one activity task off the UI thread: mode 1 calls checkUserInfo, and any
 * other mode calls submitMessage.
 */
package com.ixronia.apk.edu;

class LiuyanLoadThread extends Thread{
		
		final int mode;
		final selfTestLiuyanAct activity;
		
        LiuyanLoadThread(selfTestLiuyanAct act,int mode){
        	super();
        	activity = act;
        	this.mode = mode;
        }
    	@Override 
    	public void run() {   	
    		if(mode==1)
    			activity.checkUserInfo();
    		else
    			activity.submitMessage();
        }
}
