/*
 * Holds GrupoVO items in an in-memory list that the list view reads through getCount, getItem and
 * getView. addItem and removeItens change that list and then call notifyDataSetChanged so the view
 * redraws.
 */
package br.com.obrotec.obrotec.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.obrotec.obrotec.R;
import br.com.obrotec.obrotec.Vo.GrupoVO;

import java.util.ArrayList;
import java.util.List;

/**
 * Backs the group list, showing each group's name.
 */
public class GrupoAdapter extends BaseAdapter 
{
	private List<GrupoVO> mData = new ArrayList<GrupoVO>();
	private LayoutInflater mInflater;
	Context context;

	public GrupoAdapter(Context context) 
	{
		this.context            = context;
		this.mInflater          = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void addItem(final GrupoVO grupo) 
	{
		mData.add(grupo);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() 
	{
		return mData.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		// The position doubles as the id, so after removeItens and a refill the same id can name a
		// different group.
		return position;
	}

	public void removeItens() 
	{
		mData.clear();
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View ConvertView, ViewGroup parent) 
	{
		// A recycled row is reused and only its text is reset; a row is inflated only when none is
		// passed in.
		if(ConvertView==null)
		{
			ConvertView = mInflater.inflate(R.layout.lista_grupo,null);
		}
		((TextView) ConvertView.findViewById(R.id.txtLstGrupo)).setText(String.valueOf(mData.get(position).getGrupo() ));

		return ConvertView;
	}
}
