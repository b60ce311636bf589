package net.welnetix.core.v2.shop;

import java.util.ArrayList;

/**
 * A category of the drawer with its child categories (empty for a leaf).
 */
public class Categoria extends CategoriaBase {

	private ArrayList<Categoria> mHijos = new ArrayList<Categoria>();

	public Categoria() {
		super();
	}

	public ArrayList<Categoria> getmHijos() {
		return mHijos;
	}

	public void setmHijos(ArrayList<Categoria> mHijos) {
		this.mHijos = mHijos;
	}
}
