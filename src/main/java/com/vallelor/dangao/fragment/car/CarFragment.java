/*
 * Shopping cart screen whose cart state is held in static fields, so the item list, totals and
 * several views outlive any one fragment instance and are changed through static methods, which
 * CarProductAdapter calls. Each change to quantities or items ends in changeTotalPrice, which
 * rewrites the subtotal and, when the holiday flag isjr is 1, the discounted total. On creation
 * the fragment finds its views, sets up HttpUtils and a progress dialog, then asks the server
 * whether a holiday is active. onActivityCreated attaches a fresh adapter to the shared list, and
 * onResume recomputes the totals.
 */
package com.vallelor.dangao.fragment.car;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.vallelor.dangao.basetools.LogTagTools;
import com.vallelor.dangao.basetools.URLString;
import com.vallelor.dangao.fragment.home.ProductItem;
import com.vallelor.dangao.main.MainActivity;
import com.vallelor.dangao.orderabout.TianXieDingDanActivity;
import com.ixnemex.dangao.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CarFragment extends Fragment
{

    private View allView;
    private HttpUtils httpUtils;
    private BitmapUtils bitmapUtils;
    private Gson gson;
    private ProgressDialog progressDialog;
    private String userid;
    private String proid;
    private String fujia;
    private int num;
    /**
     * Holiday flag, set to 1 when the last IS_JIERI response reported a holiday; any other value
     * hides the holiday row. It starts at 0, so no discounted total shows until a response
     * arrives.
     */
    public static int isjr = 0;
    /**
     * Sum of quantity times price over the cart, recomputed from zero by changeTotalPrice; ydprice
     * is the same sum over each item's discounted price and stays 0 unless isjr is 1.
     */
    public static int allprice=0;
    public static int ydprice=0;
    //fragment界面所有控件
    public static TextView allPriceTv;
    private ListView listView;
    public static LinearLayout noneLl;
    private TextView jixuTv;
    private TextView nextTv;
    private Button goonBn;
    //购物车商品存放的集合和适配器
    public static List<ProductItem> list;
    /**
     * The list and adapter are static so the cart survives fragment recreation; the adapter holds
     * this same list reference, so changes show after notifyDataSetChanged.
     */
    private static CarProductAdapter adapter;
    private static LinearLayout jieriLl;
    private TextView jierinameTv;
    public static TextView jieriPriceTv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // Views are looked up first, and initView must run before getJieRiPost, which shows the
        // progress dialog and uses the httpUtils and gson created there.
        allView = inflater.inflate(R.layout.fragment_main_car, container,
                false);
        //获取fragment总布局界面控件指针
        allPriceTv = (TextView) allView.findViewById(R.id.tv_car_total);
        listView = (ListView) allView.findViewById(R.id.lv_car_product);
        noneLl = (LinearLayout) allView.findViewById(R.id.ll_none_product);
        jixuTv = (TextView) allView.findViewById(R.id.tv_car_jixu);
        nextTv = (TextView) allView.findViewById(R.id.tv_car_next);
        goonBn = (Button) allView.findViewById(R.id.bn_car_goon);
        jixuTv.setOnClickListener(listener);
        nextTv.setOnClickListener(listener);
        goonBn.setOnClickListener(listener);
        //节日相关
        jieriLl = (LinearLayout) allView.findViewById(R.id.ll_jieri_all);
        jierinameTv = (TextView) allView.findViewById(R.id.tv_jieri_name);
        jieriPriceTv = (TextView) allView.findViewById(R.id.tv_jieri_price);
        //初始化参数
        initView();
        //请求接口查找是否有节日
        getJieRiPost();
        return allView;
    }

    private void initView()
    {
        httpUtils = new HttpUtils();
        bitmapUtils = new BitmapUtils(getActivity());
        gson = new Gson();
        progressDialog = new ProgressDialog(getActivity());
        //设置进度条显示的样式
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        //设置进度条正在加载显示的信息
        progressDialog.setMessage("请稍候...");
        //设置进度条是否可以按退回按键取消
        progressDialog.setCancelable(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // addProduct creates the list itself if needed, so items added before this point are kept.
        if(list==null){
            list = new ArrayList<ProductItem>();
        }
        // Each call makes a new adapter over the shared list and replaces the static one, so the
        // static methods update the current ListView.
        adapter=new CarProductAdapter(getActivity(),list);
        listView.setAdapter(adapter);
        if(list.size()!=0){
            noneLl.setVisibility(View.GONE);
        }else{
            noneLl.setVisibility(View.VISIBLE);
        }
    }

    View.OnClickListener listener=new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                // Both continue-shopping controls switch MainActivity to index 0; the cast
                // requires the host activity to be MainActivity.
                case R.id.tv_car_jixu:
                case R.id.bn_car_goon:
                    ((MainActivity) getActivity()).changeIndex(0);
                    break;
                case R.id.tv_car_next:
                    Intent intent = new Intent(getActivity(), TianXieDingDanActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    };

    //向购物车按钮主动添加商品的动作
    public static void addProduct(ProductItem item, Context context)
    {
        if(list==null){
            list=new ArrayList<>();
        }
        // The duplicate check relies on ProductItem.equals; a duplicate only gets a toast and
        // leaves quantities and totals unchanged.
        if (!list.contains(item))
        {
            list.add(item);
            Toast.makeText(context,"加入购物车成功",Toast.LENGTH_SHORT).show();
            // Before the fragment has built its adapter, the item is only stored; the views update
            // once onActivityCreated attaches an adapter.
            if(adapter!=null)
            {
                adapter.notifyDataSetChanged();
                if (noneLl.getVisibility() == View.VISIBLE)
                { noneLl.setVisibility(View.GONE); }
            }
            changeTotalPrice();
            // MainActivity.addNumber is called once per new item here, while deleteProduct later
            // passes the item's full quantity to deleteNumber.
            MainActivity.addNumber();
        } else {
            Toast.makeText(context, "不能重复添加", Toast.LENGTH_SHORT).show();
        }
    }

    //点击删除按钮，删除当前的商品
    public static void deleteProduct(final int position,
                                     Context context)
    {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle("提示");
        dialog.setMessage("确定要从购物车中删除该商品吗？");
        dialog.setPositiveButton("删除",
                new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Runs when the user confirms; position was captured when the dialog was
                        // built. The quantity is read before remove, because removing shifts later
                        // items down into this position.
                        MainActivity.deleteNumber(list.get(position).getNumber());
                        list.remove(position);
                        adapter.notifyDataSetChanged();
                        changeTotalPrice();
                        // Emptying the cart shows the empty-cart layout again.
                        if (list.size() == 0){
                            noneLl.setVisibility(View.VISIBLE);
                        }
                    }
                });
        dialog.setNegativeButton("取消", null);
        dialog.show();
    }

    //点击增加的增加商品数量操作模块
    public static void addNumber(final int position)
    {
        // Each step changes the quantity by one and makes one matching MainActivity call; the
        // subtotal is recomputed here only when an adapter exists, and onResume recomputes it
        // otherwise.
        int number = list.get(position).getNumber();
        list.get(position).setNumber(number + 1);
        MainActivity.addNumber();
        if (adapter != null)
        {
            adapter.notifyDataSetChanged();
            changeTotalPrice();
        }
    }

    //点击减少商品数量的操作模块(当商品数量为1时不能再减少)
    public static void delNumber(final int position)
    {
        int number = list.get(position).getNumber();
        // A quantity of 1 is the floor: the click is ignored, with no MainActivity call, and
        // removal goes through deleteProduct instead.
        if (number != 1)
        {
            list.get(position).setNumber(number - 1);
            MainActivity.deleteNumber(1);
            if (adapter != null)
            {
                adapter.notifyDataSetChanged();
                changeTotalPrice();
            }
        }
    }

    //更改小计金额
    public static void changeTotalPrice(){
        allprice=0;
        ydprice=0;
        // Worked example: items of quantity 2 at price 100 and quantity 1 at price 50 give
        // allprice 2*100 + 1*50 = 250, shown as 250元. An empty list gives 0.
        for(ProductItem item:list){
            allprice+=item.getNumber()*item.getPrice();
        }
        //小计价格
        if(allPriceTv!=null){
            allPriceTv.setText(allprice+"元");
        }
        //判断是否是节日
        if(isjr==1){
            // With the same items and discounted prices of 90 and 45, ydprice is 2*90 + 1*45 =
            // 225.
            for(ProductItem item:list){
                //每款商品数量*每款商品优惠后价格=商品总优惠价格
                ydprice+=item.getNumber()*item.getYdprice();
            }
            if(jieriPriceTv!=null){
                jieriPriceTv.setText(ydprice+"元");
            }
            // The holiday views may be null before onCreateView, so each is checked; the holiday
            // row's visibility follows isjr on every call.
            if(jieriLl!=null)
                jieriLl.setVisibility(View.VISIBLE);
        }else{
            if(jieriLl!=null)
                jieriLl.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        // Recomputes the totals on each return to the screen, picking up quantity changes made
        // while no adapter was attached.
        changeTotalPrice();
    }



    //加载购物车显示是否有节日活动
    private void getJieRiPost(){
        //开启进度条
        progressDialog.show();
        // The request body is one jsonstr field holding the empty map serialized by Gson, that is
        // {}.
        Map<String, Object> map = new HashMap<>();
        RequestParams params = new RequestParams();
        params.addBodyParameter("jsonstr", gson.toJson(map));

        httpUtils.send(HttpRequest.HttpMethod.POST, URLString.IS_JIERI, params,
                new RequestCallBack<String>(){
                    @Override
                    public void onFailure(HttpException arg0, String arg1){
                        // On failure isjr keeps its previous value, so the holiday row stays as it
                        // was.
                        Toast.makeText(getActivity(),"网络请求失败",Toast.LENGTH_SHORT)
                                .show();
                        if(progressDialog.isShowing()){
                            progressDialog.cancel();
                        }
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0){
                        LogTagTools.logShuChu("**节日节日*****"+arg0.result);
                        try
                        {
                            //解析json字符串，
                            JSONObject jb = new JSONObject(arg0.result);
                            // Expects an integer isjr, plus jrname and jrdate strings when it is
                            // 1; the label reads as name(date): before the discounted price. A
                            // missing field throws JSONException, which leaves isjr as it was.
                            if(jb.getInt("isjr")==1){
                                isjr=1;
                                //修改界面
                                jierinameTv.setText(jb.getString("jrname")+"("+jb.getString("jrdate")+"):");
                                //计算节日价格
                                changeTotalPrice();
                            }else{
                                isjr=0;
                                changeTotalPrice();
                            }

                        }catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The dialog is closed after the try block, so it goes away even when
                        // parsing fails.
                        if(progressDialog.isShowing()){
                            progressDialog.cancel();
                        }
                    }
                });
    }

    private void addCarPost()
    {
        //开启进度条
        progressDialog.show();
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams params = new RequestParams();
        params.addBodyParameter("jsonstr", gson.toJson(map));
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, URLString.USER_LOGIN, params,
                new RequestCallBack<String>()
                {
                    @Override
                    public void onFailure(HttpException arg0, String arg1)
                    {
                        Toast.makeText(getActivity(),
                                "请求发送失败", Toast.LENGTH_SHORT).show();
                        // 关闭加载进度条
                        if (progressDialog.isShowing())
                        {
                            progressDialog.cancel();
                        }
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0)
                    {
                        if (progressDialog.isShowing())
                        {
                            progressDialog.cancel();
                        }
                        try
                        {
                            JSONObject jb = new JSONObject(arg0.result);
                            Log.i("shuchu", arg0.result);
                            jb.getInt("status");
                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                });
    }


}
