/*
 * Static bridge for native code: testFun starts a Dispel purchase and sharenice opens the share
 * chooser, ignoring its argument.
 */
package com.calsario.dispel;

import android.util.Log;

public class OhMonsterMR4Android {
	

	
    public static void testFun(int tags){
    	Log.d("-----------------------buyWiPay,","id,"+tags);
        Dispel.buttonClick(tags);
   }
    //实现直接分享的功能
    public static void sharenice(int tags){
        Dispel.fenxiangClick();
   }
    
    public static void logv(String str){
        Log.v("___________jjjjjjj______", str);
   }
 }
