/*
 * List adapter for the cart rows, reading the same ProductItem list that CarFragment holds
 * statically, so edits made there appear after notifyDataSetChanged. Each row shows the item image
 * through BitmapUtils, along with name, quantity, price and extras text. Its delete, minus and
 * plus controls call the matching CarFragment static methods with the row position. Rows reuse
 * recycled views through the Holder tag.
 */
package com.vallelor.dangao.fragment.car;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.vallelor.dangao.fragment.home.ProductItem;
import com.ixnemex.dangao.R;

import java.util.List;

public class CarProductAdapter extends BaseAdapter
{
    private List<ProductItem> list;
    private Context context;
    private LayoutInflater inflater;
    private BitmapUtils bitmapUtils;


    public CarProductAdapter(Context context, List<ProductItem> list)
    {
        this.list = list;
        this.context = context;
        bitmapUtils=new BitmapUtils(context);
        inflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount()
    {
        return list.size();
    }

    @Override
    public Object getItem(int position)
    {
        return list.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Positions double as ids, so an id changes when an earlier item is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        Holder holder = null;
        ProductItem item = list.get(position);
        // Only a fresh view is inflated and has its children looked up; a recycled one brings its
        // Holder from the tag, which avoids repeated findViewById calls.
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.list_item_car_product, null);
            holder = new Holder();
            holder.headIv = (ImageView) convertView.findViewById(R.id.iv_car_product_head);
            holder.nameTv = (TextView) convertView.findViewById(R.id.tv_car_product_name);
            holder.numberTv = (TextView) convertView.findViewById(R.id.tv_car_product_number);
            holder.fujiaTv= (TextView) convertView.findViewById(R.id.tv_car_product_fujia);
            holder.priceTv = (TextView) convertView.findViewById(R.id.tv_car_product_price);
            holder.delIv = (ImageView) convertView.findViewById(R.id.iv_product_del);
            holder.addIv = (ImageView) convertView.findViewById(R.id.iv_product_add);
            holder.deleteTv = (TextView) convertView.findViewById(R.id.tv_car_product_delete);
            convertView.setTag(holder);
        } else
        {
            holder = (Holder) convertView.getTag();
        }
        // Every field is rebound on each call, because a recycled row may last have shown another
        // item.
        bitmapUtils.display(holder.headIv, item.getLitpic());
        holder.nameTv.setText("名称："+item.getProname());
        holder.numberTv.setText(item.getNumber() + "");
        holder.priceTv.setText(item.getPrice() + "");
        holder.fujiaTv.setText("附加："+item.getFujiashow());
        // Listeners are replaced on each bind so that a recycled row acts on its current position
        // rather than the one it was built for; the captured position holds only until the list
        // changes and the view is rebound.
        holder.deleteTv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                CarFragment.deleteProduct(position,context);
            }
        });
        holder.delIv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                CarFragment.delNumber(position);
            }
        });
        holder.addIv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                CarFragment.addNumber(position);
            }
        });


        return convertView;
    }

    /**
     * View references for one row, stored as the row view's tag.
     */
    class Holder
    {
        private ImageView headIv;
        private TextView nameTv;
        private TextView numberTv;
        private TextView fujiaTv;
        private TextView priceTv;
        private ImageView delIv;
        private ImageView addIv;
        private TextView deleteTv;

    }
}
