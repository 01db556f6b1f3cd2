package com.telnenor.mobile.csdk.umupdate.b;

import com.telnenor.mobile.csdk.umupdate.a.j;

import u.upd.g;

public class b extends g {
	
	// Tries each configured endpoint until one returns a response with content
	public f a(e updateReq) {
		// If no endpoint yields content, the last result is returned, possibly null; with no
		// endpoints, null.
		f resp = null;
		for(int i=0; i< a.c.length; i++){
			updateReq.a(a.c[i]);
			resp = this.a(j.a()).a(updateReq, f.class);
			if(resp != null && resp.b != null)
				break;
		}
		return resp;
	}
	
}
