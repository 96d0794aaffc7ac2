/*
 * Keeps three on/off switches (banking scan, net shopping, account) as options through the
 * OptionsDao base. The setters store booleans, and the getters read the same keys back as
 * integers, where any value above zero means on.
 */
package com.module.function.bankprompt;

import com.module.base.registry.Listener;
import com.module.sqlite.storage.OptionsDao;

public class BankPromptConfig extends OptionsDao 
{	
	public static String NAME = "BankPrompt";
	public BankPromptConfig(Listener event) throws Exception 
	{
		super(event);
	}

	@Override
	protected void initialize() 
	{

	}
	
	/**
	 * 设置银行扫描开关
	 */
	public void setBankingScanSwitch(boolean v)
	{
		super.setBooleanOption("BankingScanSwitch", v);
	}
	public void setNetShoppingSwitch(boolean v)
	{
		super.setBooleanOption("NetShoppingSwitch", v);
	}
	public boolean isBankingScanSwitchOn()
	{
		// The key is passed together with 1 to ensureIntOption. Only a result above zero counts as
		// on, and the other two getters follow the same rule.
		return super.ensureIntOption("BankingScanSwitch",1) > 0;
	}
	
	public void setAccountSwitch(boolean v)
	{
		super.setBooleanOption("AccountSwitch", v);
	}
	
	public boolean isNetShoppingSwitchOn()
	{
		return super.ensureIntOption("NetShoppingSwitch",1) > 0;
	}
	public boolean isAccountSwitchOn()
	{
		return super.ensureIntOption("AccountSwitch",1) > 0;
	}
}
