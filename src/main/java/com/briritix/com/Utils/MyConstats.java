package com.briritix.com.Utils;

public class MyConstats {
    // the app's backend; points at this machine (the start and the tests set the port they chose)
    public static String server_url_api = "http://localhost:8080/";
    public static final String POST = "POST";

    public static final int GetDiscount = 1;
    public static final int GetPaymentOrderId = 2;
    public static final int GetFullPromo = 3;
    public static final int GeneratePaymentToken = 4;
    public static final int SetPaymentSuccess = 5;
    public static final int SetPaymentError = 6;
}
