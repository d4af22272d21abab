/*
 * One row of a device list: name, address, a selection flag that click handlers toggle, and a
 * position number the scan receivers assign from the dialog's deviceCount.
 */
package com.zalrotro.korea.bluetooth;

public class OptionItem {
	private String name;
	private String address;
	private boolean selected;
	private int position;
	
	public OptionItem (String name, String address, boolean selected, int position){
		this.name = name;
		this.address = address;
		this.selected = selected;
		this.position = position;
	}
	
	public String getName(){
		return name;
	}
	
	public void setSelected(boolean selected) {
        this.selected = selected;
    }
	
	public String getAddress(){
		return address;
	}
	
	public boolean isSelected(){
		return selected;
	}
	
	public int getPosition(){
		return position;
	}
	
}
