/*
 * Builds a parcel query fluently: each call adds a name filter and returns the criteria typed as
 * its subclass. get either returns the single parcel picked by the choose strategy or keeps every
 * parcel that passes all filters.
 */
package org.zkoss.eclipse.zks.storage;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/***
 * 
 * one choose, many filters. if choose exist, return choose.get(), else find all targets through filters	
 */
public class Criteria<T extends Criteria> {
	
	protected LinkedList<Filter> filters;
	protected Choose choose;
	protected final IZKParcelType parcelType;
	
	/**
	 * When choose is set the filters are skipped and the list holds exactly the one element choose
	 * returns.
	 */
	List<IZKParcel> get(Collection<IZKParcel> motherSet){
		LinkedList<IZKParcel> arr = new LinkedList<IZKParcel>();
		if(choose==null){
			for(IZKParcel p:motherSet){
				if(matches0(p)){
					arr.add(p);
				}
			}
		}else{
			arr.add(choose.get(motherSet));
		}
		return arr;
	}
	
	/**
	 * With no filters this returns true, so a bare Criteria keeps every parcel.
	 */
	private boolean matches0(IZKParcel parcel){
		for (Filter filter : filters) {
			if(!filter.matches(parcel)){
				return false;
			}
		}
		return true;
	}
	
	
	protected interface Filter{
		boolean matches(IZKParcel parcel);
	}
	protected interface Choose{
		IZKParcel get(Collection<IZKParcel> parcels);
	}
	public static final int META = 1;
	public static final int PARCEL_NAME = 2;
	
	public Criteria() {
		this((IZKParcelType)null);
	}
	protected Criteria(IZKParcelType parcelType) {
		filters = new LinkedList<Filter>();
		choose = null;
		this.parcelType = parcelType;
	}
	public IZKParcelType getParcelType() {
		return parcelType;
	}
	/**
	 * The pattern must match the whole meta name: regex "zk" rejects name "zk-5", while
	 * contains("zk") accepts it. An invalid regex throws here, when the filter is added.
	 */
	public T matches(final String regex) {
		filters.add(new Filter() {
			Pattern ptn = Pattern.compile(regex);
			public boolean matches(IZKParcel parcel) {
				ParcelMeta meta = parcel.getMetaInfo();
				Matcher ma = ptn.matcher(meta.getName());
				return ma.matches();
				
			}
		});
		// Unchecked cast; it holds only when a subclass names itself as T, as ZKReleaseCriteria
		// does.
		return (T)this;
	}
	public T contains(final String regex) {
		filters.add(new Filter() {
			Pattern ptn = Pattern.compile(regex);
			public boolean matches(IZKParcel parcel) {
				ParcelMeta meta = parcel.getMetaInfo();
				Matcher ma = ptn.matcher(meta.getName());
				return ma.find();
				
			}
		});
		return (T)this;
	}
}
