/*
 * Builds a buy-machine request in three shapes. Each constructor fills a different subset of the
 * fields Param inherits from MachineThreeBean, and the exposed param is then serialized as the
 * body. All three set the two coordinates, name, mobile and typeId; they differ in the rest.
 */
package com.cyrevan.http.request;

import com.cyrevan.bean.MachineThreeBean;
import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 类描述：买机
 */
@SuppressWarnings("serial")
public class MachineSendReq extends CommonRequest implements Serializable {

    @Expose
    public Param param;

	/**
	 * Detailed form: besides the shared fields it sets cropId, hpId, driveId, version, crossArea,
	 * number and the price pair priceLeft and priceRight.
	 */
	public MachineSendReq(double valat,double lalong,String name, String mobile,  String cropId, String typeId,
						  String hpId, String driveId, String version, int crossArea, double number, double priceLeft,double priceRight) {
		this.param = new Param(valat,lalong,name, mobile, cropId, typeId, hpId, driveId, version, crossArea, number, priceLeft,priceRight);
	}

	/**
	 * Area form: sets cropId and the area value instead of the detailed fields.
	 */
	public MachineSendReq(double valat,double lalong,String name, String mobile,  String cropId, String typeId,double area) {
		param = new Param(valat,lalong,name,mobile,cropId,typeId,area);
	}

	/**
	 * Brand form: the fifth argument goes into contact, not cropId, and the brand id list is kept
	 * by reference.
	 */
	public MachineSendReq(double valat,double lalong,String name, String mobile,  String contact, String typeId,ArrayList<String> brandIds) {
		param = new Param(valat,lalong,name,mobile,contact,typeId,brandIds);
	}

    /**
     * Fields a given constructor does not assign keep whatever values MachineThreeBean starts them
     * with.
     */
    class Param extends MachineThreeBean implements Serializable {

    	public Param(double valat,double lalong,String name, String mobile, String cropId, String typeId, String hpId, String driveId, String version, int crossArea, double number, double priceLeft,double priceRight) {
    		this.valat = valat;
    		this.lalong = lalong;
			this.name = name;
			this.mobile = mobile;
			this.cropId = cropId;
			this.typeId = typeId;
			this.hpId = hpId;
			this.driveId = driveId;
			this.version = version;
			this.crossArea = crossArea;
			this.number = number;
			this.priceLeft = priceLeft;
			this.priceRight = priceRight;
		}

		public Param(double valat,double lalong,String name, String mobile,  String cropId, String typeId,double area) {
			this.valat = valat;
			this.lalong = lalong;
			this.name = name;
			this.mobile = mobile;
			this.cropId = cropId;
			this.typeId = typeId;
			this.area = area;
		}

		public Param(double valat,double lalong,String name, String mobile,  String contact, String typeId,ArrayList<String> brandIds) {
			this.valat = valat;
			this.lalong = lalong;
			this.name = name;
			this.mobile = mobile;
			this.contact = contact;
			this.typeId = typeId;
			this.brandIds = brandIds;
		}

    }
}
