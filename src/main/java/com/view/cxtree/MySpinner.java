/*
 * A drop-down selector made of a text view and an icon. Tapping it opens a PopupWindow holding a
 * ListView whose adapter is supplied from outside. Picking a row records its position, notifies
 * the SelectChangeListener if one is set, and closes the popup. The isClick flag gates opening,
 * and a toast is shown when it is false. The stored position starts at -1 and changes only through
 * a row click or setSelectedItemPosition.
 */
package com.view.cxtree;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.cxtree.R;
import com.utils.cxtree.ToastUtil;

public class MySpinner extends LinearLayout {

	private SelectChangeListener listener;
	private TextView options;
	private ImageView select;
	private PopupWindow popupWindow;
    private int option=-1;
	private ListView listView ;
	
	/**
	 * Field initializers run after the LinearLayout constructor, so getContext() is usable here;
	 * every popup reuses this one view.
	 */
	private View popupView = LayoutInflater.from(getContext()).inflate(R.layout.view_list,
			null);

	private boolean isClick = false;

	public MySpinner(Context context) {
		super(context, null);
	}

	public MySpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		View view = LayoutInflater.from(context).inflate(R.layout.view_spinner, this, true);
		options = (TextView) view.findViewById(R.id.tv_select);
		select = (ImageView) view.findViewById(R.id.iv_select);
		
		listView = (ListView) popupView.findViewById(R.id.listview);
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (isClick) {
					if(popupWindow==null||!popupWindow.isShowing()){
						
						// Each opening wraps the shared popupView in a new PopupWindow, as wide as
						// the text view and shown 30 pixels below it.
						popupWindow = new PopupWindow(popupView);
						initList(listView);
						popupWindow.setOutsideTouchable(true);
						popupWindow.setWidth(options.getWidth());
						popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
						// Focusable together with outside-touchable lets a touch outside the popup
						// dismiss it.
						popupWindow.setFocusable(true);
						popupWindow.showAsDropDown(options, 0, 30);
						
					}else{
						popupWindow.setFocusable(false);
						popupWindow.dismiss();
					}
					
				}else{
					ToastUtil.showShort(getContext(), "没有可选选项");
				}
			}
		});

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setSelectChangeListener(SelectChangeListener listener) {
		this.listener = listener;
	}
	
	public void setAdapter(BaseAdapter adapter){
		listView.setAdapter(adapter);
	}
	
	private void initList(ListView listView) {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				option=position;
				if (listener != null) {
					listener.selectChange(position);
				}
				// Dismisses the most recently created popup, since popupWindow is reassigned on
				// each opening.
				popupWindow.dismiss();
			}
		});
		
	}
	
	public int getSelectedItemPosition(){		
		return option;		
	}
	
	/**
	 * Changes only the stored position; it neither updates the shown text nor calls the listener.
	 */
	public void setSelectedItemPosition(int option){
		this.option = option;
	}

	public void setText(String text) {
		options.setText(text);
	}

	public void setImage(int src) {
		select.setImageResource(src);
	}

	public boolean isClick() {
		return isClick;
	}

	public void setClick(boolean isClick) {
		this.isClick = isClick;
	}

	public interface SelectChangeListener {
		public void selectChange(int option);
	}

}
