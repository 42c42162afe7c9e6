/*
 * Constant tables of integer command codes, split into groups headed FAN, AIR, BOX, TV, PROJECTOR
 * and STB. Nothing is computed; the class only names values for callers to pass around. Values
 * repeat freely between groups and even inside the STB group, so a code identifies a command only
 * together with the group it was taken from. Several names keep their spellings as written (SPEEN,
 * HIGHT, DWON), and callers must use them exactly.
 */
package com.mirobex.infrasevercheck;

public class InfraNative {

	/************************************************
	*				FAN 命令
	*************************************************/
	
	//FAN 命令标号
	public final static  int FAN_SWITCH = 0;     //回路开关
	public final static  int FAN_SPEED  = 1;     //调速
	public final static  int FAN_SHAKE  = 2;     //摇头
	public final static  int FAN_MODE   = 3;     //模式

	//回路开关
	public final static  int SWITCH_POWER  = 0;     //开关
	public final static  int SWITCH_CLOSE  = 1;     //关闭

	//调速
	public final static int FAN_LOW_SPEEN   = 19;    //低速
	public final static int FAN_HIGHT_SPEEN = 21;    //高速
	
	
	/**********************************************************
	 * 						AIR命令
	 **********************************************************/
	
	//开关
	public final static int		 AIR_CLOSE  = 15;     //关闭
	public final static int		 AIR_OPEN   = 16;     //打开
	
	//模式
	public final static int		 AIR_MODEL_COLD       = 1;	   //制冷
	public final static int		 AIR_MODEL_HOT        = 209;	   //制热
	public final static int		 AIR_MODEL_AUTO       = 417;	   //自动
		
	public final static int 	 AIR_MODEL_DRY        = 625;	   //除湿
	public final static int 	 AIR_MODEL_WIND       = 641;	   //送风 
	public final static int      AIR_MODEL_CLOSE      = 657;       //关机
	
	/**
	 * Each temperature code equals the degree it names, from 18 to 30, so a setting of 24 maps
	 * straight to AIR_TEMP_24 = 24; there is no constant for values outside that range.
	 */
	public final static int 	 AIR_TEMP_18       = 18;	   //18度
	public final static int 	 AIR_TEMP_19       = 19;	   //19度
	public final static int 	 AIR_TEMP_20       = 20;	   //20度
	public final static int 	 AIR_TEMP_21       = 21;	   //21度
	public final static int 	 AIR_TEMP_22       = 22;	   //22度
	public final static int 	 AIR_TEMP_23       = 23;	   //23度
	public final static int 	 AIR_TEMP_24       = 24;	   //24度
	public final static int 	 AIR_TEMP_25       = 25;	   //25度
	public final static int 	 AIR_TEMP_26       = 26;	   //26度
	public final static int 	 AIR_TEMP_27       = 27;	   //27度
	public final static int 	 AIR_TEMP_28       = 28;	   //28度
	public final static int 	 AIR_TEMP_29       = 29;	   //29度
	public final static int 	 AIR_TEMP_30       = 30;	   //30度
			
    //风向
    public final static int      AIR_WIND_UP           = 11;	   //上
    public final static int      AIR_WIND_MID        = 12;	   //中
    public final static int      AIR_WIND_DWON = 13;	   //下
    public final static int      AIR_WIND_AUTO  = 14;	   //自动
    //风速
    public final static int      AIR_WIND_RATE_HIGH  = 7;	    //高风速
    public final static int      AIR_WIND_RATE_LOW  = 8;	    //低
    public final static int      AIR_WIND_RATE_MID   = 9;	    //中
    public final static int      AIR_WIND_RATE_AUTO   = 10;	    //自动
	/**********************************************************
	 * 						BOX命令
	 **********************************************************/
	public final static int      BOX_POWER      = 0;	
	public final static int      BOX_MENU      = 9;	
	public final static int      BOX_OK        = 10;
	public final static int      BOX_UP        = 11;
	public final static int      BOX_LEFT      = 12;
	public final static int      BOX_RIGHT     = 13;
	public final static int      BOX_DOWN      = 14;
	
	public final static int      BOX_BACK      = 21;
	public final static int      BOX_MORE      = 19;	
	
	          

	/**********************************************************
	 * 						TV命令
	 **********************************************************/

	public final static int      TV_VOL_MINUS    = 0;
	public final static int      TV_CH_PLUS      = 1;//CH+	

	
	public final static int		 TV_MENU        = 2;	
	public final static int      TV_CH_MINUS  = 3;
	
	public final static int      TV_VOL_PLUS        = 4;
	public final static int      TV_POWER        = 5;
	public final static int      TV_MUTE     = 6;
	
	public final static int      TV_1      = 7;
    public final static int      TV_2      = 8;	    
    public final static int      TV_3      = 9;	    
	
    public final static int      TV_4      = 10;	 
    public final static int      TV_5      = 11;	  
    public final static int      TV_6      = 12;	
    
    
    public final static int      TV_7      = 13;	
    public final static int      TV_8      = 14;	    
    public final static int      TV_9      = 15;
    
    public final static int      TV___     = 16;
    public final static int      TV_0      = 17;
    public final static int      TV_TV_AV   = 18;	
    public final static int      TV_RE   = 19;
    
    public final static int      TV_TRUE   = 20;
    public final static int      TV_UP     = 21;	    
    public final static int      TV_LEFT     = 22;	
    
    public final static int      TV_RIGHT     = 23;
    public final static int      TV_DOWN     = 24;
    
    
    /**********************************************************
	 * 						PROJECTOR命令
	 **********************************************************/
   
    public final static int     PROJECTOR_POWER      = 0;  
    public final static int     PROJECTOR_CLOSE      = 1;	    
    public final static int     PROJECTOR_COMPUTER   = 2;	    
    public final static int     PROJECTOR_VIDEO      = 3;	    
    
    public final static int     PROJECTOR_AV_TV         = 4;
    public final static int     PROJECTOR_FOCUSING_ADD    = 5;
    public final static int     PROJECTOR_FOCUSING_REDUCE = 6;


    public final static int     PROJECTOR_MENU        = 9;
    public final static int    	PROJECTOR_OK         = 10;	   
    public final static int     PROJECTOR_UP     = 11;
    public final static int     PROJECTOR_LEFT     = 12;	    
    public final static int     PROJECTOR_RIGHT     = 13;	    
    public final static int     PROJECTOR_DOWN     = 14;	    
    public final static int     PROJECTOR_EXIT     = 15;	    
    

    public final static int     PROJECTOR_VOICE_ADD      = 16;	    
    public final static int     PROJECTOR_VOICE_REDUCE     = 17;	 
    
    public final static int     PROJECTOR_VOICE    = 18;
    
    
    public final static int     PROJECTOR_AUTO     = 19;	  
            
    public final static int     PROJECTOR_BRIGHT = 21;	  


	/**********************************************************
	 * 						STB命令
	 **********************************************************/

	public final static int      STB_STDBY       = 0;
	public final static int      STB_TEST_STDBY  = 0;
	
	public final static int      STB_TEST_MENU   = 1;	
	public final static int      STB_TEST_VOL_PLUS   = 2;
	public final static int      STB_TEST_VOL_MINUS  = 3;	
	

	/**
	 * Digit keys 1 to 9 equal their own digit, but STB_0 is 11 because 0 already belongs to
	 * standby; STB_GUIDE (10) and STB_BACK (12) fill the gaps around it.
	 */
	public final static int      STB_1         = 1;
	public final static int      STB_2         = 2;
	public final static int      STB_3         = 3;
	public final static int      STB_4         = 4;
	public final static int      STB_5         = 5;
	public final static int      STB_6         = 6;
	public final static int      STB_7         = 7;
	public final static int      STB_8         = 8;
	public final static int      STB_9         = 9;
	public final static int      STB_0         = 11;
	public final static int      STB_GUIDE     = 10;
	/**
	 * Navigation takes 13..17 with OK at 15 in the middle, and volume, channel and menu follow
	 * from 18 to 22.
	 */
	public final static int      STB_UP        = 13;	    
	public final static int      STB_LEFT      = 14;
	public final static int      STB_OK        = 15;
	public final static int      STB_RIGHT     = 16;
	public final static int      STB_BACK      = 12;
	public final static int      STB_DOWN      = 17;
	public final static int      STB_VOL_PLUS  = 18;	
	public final static int      STB_VOL_MINUS = 19;
	public final static int      STB_CH_PLUS   = 20;		
	public final static int      STB_CH_MINUS  = 21;
	public final static int      STB_MENU      = 22;	
	
}
