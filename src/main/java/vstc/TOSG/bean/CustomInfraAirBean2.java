/*
 * Serializable wrapper that carries a whole list of CustomInfraAirBean as one object. The setter
 * stores the list reference it is given.
 */
package vstc.TOSG.bean;

import java.io.Serializable;
import java.util.List;

public class CustomInfraAirBean2 implements Serializable {

	/**
	 * A fixed serialVersionUID keeps earlier serialized forms readable as long as this class stays
	 * compatible.
	 */
	private static final long serialVersionUID = -5049249853197329202L;


	private List<CustomInfraAirBean> mList;

	public List<CustomInfraAirBean> getmList() {
		return mList;
	}

	public void setmList(List<CustomInfraAirBean> mList) {
		this.mList = mList;
	}
	
}
