/*
 * Mirrors a JSON reply with version, result and command codes plus an array of homes. Each home
 * has a name, an id and an array of devices keyed by dev_did, matching the sample nesting shown in
 * the comment.
 */
package vstc.TOSG.bean;

public class HomeListBean {
	
	
		/**
		 * version : 0
		 * home : [{"name":"home_01","id":"AABBCCDDEE1111","dev_list":[{"dev_did":"CCDDEE111111"},{"dev_did":"CCDDEE222222"},{"dev_did":"EE3333"}]},{"name":"home_02","id":"AABBCCDDEE2222","dev_list":[{"dev_did":"CCDDEE444444"}]}]
		 * result_code : 0
		 * cmd_code : 1
		 */

		public String version;
		public String result_code;
		public String cmd_code;
		/**
		 * name : home_01
		 * id : AABBCCDDEE1111
		 * dev_list : [{"dev_did":"CCDDEE111111"},{"dev_did":"CCDDEE222222"},{"dev_did":"EE3333"}]
		 */

		public Home[] home;
		

		/**
		 * Static nested classes can be created without an outer HomeListBean instance.
		 */
		public static class Home {
			public String name;
			public String id;

		public Devs[] dev_list;
			
		}

		/**
		 * dev_did : CCDDEE111111
		 */
		public static class Devs {
			public String dev_did;
			
		}
}
