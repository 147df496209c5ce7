/*
 * A Runnable bound to one homeAct; each run either attaches the activity's home view or reloads
 * the discovery fragment of the hosting MainActGroup.
 */
package com.ixronia.apk.acts;

import com.ixronia.apk.MainActGroup;
import com.ixronia.apk.reader.DiscoveryFragm;
import com.sdk.android.log.Logger;

class HomeInvocation  implements Runnable {

	final homeAct homeActivity;
	
	HomeInvocation (homeAct homeAct){
		this.homeActivity =  homeAct;
	}
	
	@Override
	public void run() {

		
		Logger.log("homeAct","HandlerInvocation:: run()");
		
		  // The home view is added only to an existing, empty container; a null or non-empty
		  // container takes the reload branch, which needs the host activity to be a MainActGroup.
		  if( homeActivity.container!=null && homeActivity.container.getChildCount() <=0 ){
			  homeActivity.container.addView( homeActivity.homeView );
		  }else{
			  ( (MainActGroup)homeActivity.getActivity()).getFragment(DiscoveryFragm.class).reload(null,null);
		  }
	}

}
