/*
 * Shows the cart lines as rows. Each bind loads the image with Glide, fills the name, price and
 * spec text, shows an optional coloured label and styles the minus button by quantity. Quantity
 * changes and check changes are not applied here. They are passed with the row position to
 * OnAddMinusListener and OnCheckListener, and the owner must update the CartItemEntity and notify
 * this adapter before the row changes. Tapping anywhere else on the row opens the product detail
 * page for its proid.
 */
package com.ixnemex.dangao.shop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixnemex.dangao.R;
import com.ixnemex.dangao.home.activity.ProductDetailActivity;

import java.util.List;

public class ShopCartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * This is the caller's list reference, not a copy. If it is null, getItemCount returns 0 and
     * no rows are bound.
     */
    private List<CartItemEntity> items;
    private Context context;
    private OnAddMinusListener onAddMinusListener;
    private OnCheckListener onCheckListener;

    public ShopCartAdapter(Context context, List<CartItemEntity> items) {
        this.items = items;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed so the row gets layout params from it. attachToRoot is false
        // because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_shop_cart, parent, false);
        return new CartItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof CartItemHolder) {
            final CartItemEntity cartItemEntity = items.get(position);
            // A null entry is skipped, and the recycled row keeps whatever it showed before.
            if (cartItemEntity != null) {
                Glide.with(context).load(cartItemEntity.getImgurl()).dontAnimate().centerCrop().into(((CartItemHolder) holder).ivItemCartImg);
                ((CartItemHolder) holder).tvItemCartName.setText(cartItemEntity.getProname());
                ((CartItemHolder) holder).tvItemCartPrice.setText(cartItemEntity.getPrice().toString());
                ((CartItemHolder) holder).tvItemCartSpec.setText(cartItemEntity.getFujia());

                String flag_color = cartItemEntity.getFlag_color();
                // Either value missing or empty hides the label. For example, flag_str "New" with
                // an empty flag_color leaves it GONE.
                if (flag_color == null || flag_color.isEmpty() || cartItemEntity.getFlag_str() == null || cartItemEntity.getFlag_str().isEmpty()) {
                    ((CartItemHolder) holder).tvItemCartLable.setVisibility(View.GONE);
                } else {
                    ((CartItemHolder) holder).tvItemCartLable.setVisibility(View.VISIBLE);
                    ((CartItemHolder) holder).tvItemCartLable.setTextColor(Color.parseColor(flag_color));

                    // The background must be a GradientDrawable or this cast throws. It is mutated
                    // first, so the stroke color does not show up on other rows' labels.
                    GradientDrawable drawable = (GradientDrawable) ((CartItemHolder) holder).tvItemCartLable.getBackground().mutate();
                    // setStroke takes its width in pixels, so this border is 2 px at every screen
                    // density.
                    drawable.setStroke(2, Color.parseColor(flag_color));
                    ((CartItemHolder) holder).tvItemCartLable.setText(cartItemEntity.getFlag_str());
                }

                // For example, num 2 gives the dark minus style and num 1 gives the grey one. The
                // click listener below is attached in both cases, so the listener decides what a
                // minus tap at 1 does.
                if (cartItemEntity.getNum() > 1) {
                    ((CartItemHolder) holder).tvItemCartMinus.setBackgroundResource(R.drawable.ret_cor_80_3_0);
                    ((CartItemHolder) holder).tvItemCartMinus.setTextColor(context.getResources().getColor(R.color.color_33));
                } else {
                    ((CartItemHolder) holder).tvItemCartMinus.setBackgroundResource(R.drawable.ret_cor_cd_3_0);
                    ((CartItemHolder) holder).tvItemCartMinus.setTextColor(context.getResources().getColor(R.color.short_line));
                }
                ((CartItemHolder) holder).tvItemCartNum.setText(cartItemEntity.getNum() + "");
                ((CartItemHolder) holder).tvItemCartMinus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onAddMinusListener != null) {
                            onAddMinusListener.onMinus(view, position);
                        }
                    }
                });
                ((CartItemHolder) holder).tvItemCartAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onAddMinusListener != null) {
                            onAddMinusListener.onAdd(view, position);
                        }
                    }
                });

                ((CartItemHolder) holder).cbItemCart.setOnCheckedChangeListener(null);
                ((CartItemHolder) holder).cbItemCart.setChecked(items.get(position).isCheck());
                ((CartItemHolder) holder).cbItemCart.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (onCheckListener != null) {
                            // Only the new state is reported. isCheck is not set here, so if the
                            // listener does not update the entity, the box goes back to the old
                            // value on the next bind.
                            onCheckListener.onCheck(position, isChecked);
                        }
                    }
                });

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //商品详情页面
                        ProductDetailActivity.qiDongProductDetailActivity(context,cartItemEntity.getProid());
                    }
                });

            }
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public void setOnAddMinusListener(OnAddMinusListener onAddMinusListener) {
        this.onAddMinusListener = onAddMinusListener;
    }

    /**
     * Both callbacks receive the tapped button and the position captured at bind time.
     */
    public interface OnAddMinusListener {
        void onAdd(View v, int position);

        void onMinus(View v, int position);
    }

    public void setOnCheckListener(OnCheckListener onChecklistener) {
        this.onCheckListener = onChecklistener;
    }

    public interface OnCheckListener {
        void onCheck(int pos, boolean isCheck);
    }

    /**
     * Looks up each child view once per inflated row, so binding does not repeat findViewById.
     */
    class CartItemHolder extends RecyclerView.ViewHolder {
        CheckBox cbItemCart;
        ImageView ivItemCartImg;
        TextView tvItemCartName;
        TextView tvItemCartSpec;
        TextView tvItemCartLable;
        TextView tvItemCartPrice;
        TextView tvItemCartMinus;
        TextView tvItemCartNum;
        TextView tvItemCartAdd;

        public CartItemHolder(View itemView) {
            super(itemView);
            cbItemCart = itemView.findViewById(R.id.cb_item_cart);
            ivItemCartImg = itemView.findViewById(R.id.iv_item_cart_img);
            tvItemCartName = itemView.findViewById(R.id.tv_item_cart_name);
            tvItemCartSpec = itemView.findViewById(R.id.tv_item_cart_spec);
            tvItemCartLable = itemView.findViewById(R.id.tv_item_cart_lable);
            tvItemCartPrice = itemView.findViewById(R.id.tv_item_cart_price);
            tvItemCartMinus = itemView.findViewById(R.id.tv_item_cart_minus);
            tvItemCartNum = itemView.findViewById(R.id.tv_item_cart_num);
            tvItemCartAdd = itemView.findViewById(R.id.tv_item_cart_add);
        }
    }
}
