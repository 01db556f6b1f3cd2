/*
 * Groups five MStatistics_XzModel entries under fixed fields and hands them out one by one or as
 * an ordered list through getMsList. The five-argument constructor sets all of them at once;
 * otherwise the no-argument constructor and the setters set them one at a time.
 */
package com.ixrotra.attendantfdog.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 统计的实体
 * 
 */
public class MStatistics_Model {
	
	private MStatistics_XzModel XZ ;
	private MStatistics_XzModel TJ ;	// 体检
	private MStatistics_XzModel TNQC ; //驱虫
	
	private MStatistics_XzModel TWQC ;
	private MStatistics_XzModel MR ;
	
	/**
	 * Builds a new list on each call in the order XZ, MR, TNQC, TWQC, TJ, which differs from the
	 * constructor's order; unset fields stay in as null entries, so the size is always five.
	 */
	public List<MStatistics_XzModel> getMsList(){
		List<MStatistics_XzModel> list = new ArrayList<MStatistics_XzModel>();
		 list.clear();
		 list.add(XZ);
		 list.add(MR);
		 list.add(TNQC);
		 list.add(TWQC);
		 list.add(TJ);
		 return list;
	}
	
	

	/**
	 * Arguments go in the order XZ, TJ, TNQC, TWQC, MR; swapping two of them still compiles but
	 * stores the data under the wrong field.
	 */
	public MStatistics_Model(MStatistics_XzModel xZ,MStatistics_XzModel tJ, MStatistics_XzModel tNQC,
			MStatistics_XzModel tWQC, MStatistics_XzModel mR) {
		super();
		XZ = xZ;
		TJ = tJ;
		TNQC = tNQC;
		TWQC = tWQC;
		MR = mR;
	}



	public MStatistics_Model() {
		super();
	}
	public MStatistics_XzModel getXZ() {
		return XZ;
	}



	public void setXZ(MStatistics_XzModel xZ) {
		XZ = xZ;
	}



	public MStatistics_XzModel getTJ() {
		return TJ;
	}



	public void setTJ(MStatistics_XzModel tJ) {
		TJ = tJ;
	}



	public MStatistics_XzModel getTNQC() {
		return TNQC;
	}



	public void setTNQC(MStatistics_XzModel tNQC) {
		TNQC = tNQC;
	}



	public MStatistics_XzModel getTWQC() {
		return TWQC;
	}



	public void setTWQC(MStatistics_XzModel tWQC) {
		TWQC = tWQC;
	}



	public MStatistics_XzModel getMR() {
		return MR;
	}



	public void setMR(MStatistics_XzModel mR) {
		MR = mR;
	}




}
