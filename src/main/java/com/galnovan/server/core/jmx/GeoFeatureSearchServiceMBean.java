/*
 * A JBoss service MBean that can check a licence while it is created, then forwards every search
 * call and getAdapter to a DefaultSearchGeoFeatureService. createService must run before any
 * search method, because it is the only place the delegate is assigned. The licence is read from a
 * classpath resource, decrypted with an embedded RSA public key and deserialized into a License.
 * Its expiry string is compared with the current timestamp, and its MAC address with the output of
 * the Windows ipconfig command.
 */
package com.galnovan.server.core.jmx;

import com.galnovan.model.GeoFeature;
import com.galnovan.model.GeoMap;
import com.galnovan.service.core.DefaultSearchGeoFeatureService;
import com.galnovan.service.core.SearchGeoFeatureService;
import com.galnovan.vo.Coord;
import com.galnovan.vo.LayerInfo;
import com.galnovan.vo.MapExtent;
import com.license.vo.License;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.sql.Timestamp;
import java.util.ArrayList;

import javax.crypto.Cipher;

import org.jboss.logging.Logger;
import org.jboss.system.ServiceMBeanSupport;

public class GeoFeatureSearchServiceMBean extends ServiceMBeanSupport implements SearchGeoFeatureService {
    /**
     * Stays null until createService finishes, so a search before creation, or after a failed
     * creation, throws NullPointerException.
     */
    private SearchGeoFeatureService delegate = null;
    private static Logger logger = Logger.getLogger(GeoFeatureSearchServiceMBean.class);
    
    protected void createService() throws Exception {
        super.createService();
        long dd = System.currentTimeMillis();
        // The licence check runs only when the current millisecond count is a multiple of 13: a
        // count of 1300 checks, 1301 skips straight to creating the delegate.
        if (dd%Integer.parseInt("13") == 0){
            Timestamp nowTime = new Timestamp(dd); 
            License al = loadLicense();
            // Timestamp.toString gives "yyyy-mm-dd hh:mm:ss.fffffffff", and the comparison is
            // lexicographic. It acts as a date comparison only if the licence's expiry string uses
            // the same leading layout. A positive result means the current time sorts after the
            // expiry.
            if (nowTime.toString().compareTo(al.getExpiresDate())>0){
                // Throwing here aborts creation before the delegate is assigned.
                throw new Exception("授权日期过期，授权终止日期:" + al.getExpiresDate());
            }
            
            if (!isMacAddrPermitted(al.getMacAddr())){
                 log.error("mac addr is no permitted!");
                 // System.exit stops the whole JVM, not just this service.
                 System.exit(-1);
            }
        }
        
        delegate = new DefaultSearchGeoFeatureService();
        logger.info("SearchGeoFeatureServiceMBean created");
    }


    protected void destroyService() throws Exception {
        super.destroyService();
        logger.info("SearchGeoFeatureServiceMBean destroyed");
    }

    public GeoFeature[] searchGeoFeaturesByCircle(GeoMap gmap, Coord coord, ArrayList layerIds, double radius)
    {
        return delegate.searchGeoFeaturesByCircle(gmap, coord, layerIds, radius);
    }


    public GeoFeature[] searchGeoFeaturesByCoord(GeoMap gmap, Coord coord, ArrayList layerIds, double radius) {
        return delegate.searchGeoFeaturesByCoord(gmap, coord, layerIds, radius);
    }

    public GeoFeature[] searchGeoFeaturesByCoord(GeoMap gmap, Coord coord, LayerInfo[] layerInfo, double radius, float scale) {
        return delegate.searchGeoFeaturesByCoord(gmap, coord, layerInfo, radius, scale);
    }

    public GeoFeature[] searchGeoFeaturesByPolygon(GeoMap gmap, Coord[] coords, ArrayList layerIds) {
        return delegate.searchGeoFeaturesByPolygon(gmap, coords, layerIds);
    }

    public GeoFeature[] searchGeoFeaturesByRect(GeoMap gmap, MapExtent mapExtent, ArrayList layerIds) {
        return delegate.searchGeoFeaturesByRect(gmap, mapExtent, layerIds);
    }

    public GeoFeature[] searchGeoFeaturesByRect(GeoMap gmap, MapExtent mapExtent, LayerInfo[] layerInfo, float scale) {
        return delegate.searchGeoFeaturesByRect(gmap, mapExtent, layerInfo, scale);
    }


    public Object getAdapter(Class clazz) {
        return delegate.getAdapter(clazz);
    }
    
    /**
     * 读取授权文件, 用内置的RSA公钥按128字节分块解密后反序列化为License.
     */
    private static License loadLicense() throws Exception{
        String a = "AKfV8U/"
            + "GHKInh"
            + "b1rK6VR019bfK2"
            + "jH1vxXUHnHfJ9"
            + "rSt1"
            + "/Oubj9ZTYy0mo3M"
            + "d4u/l1PuEYnfUG6GBdh"
            + "h4nRDWvvD"
            + "JPHIt+kX6tSDGdjRN"
            + "6sBmdNCT3"
            + "Bh0G4kUxTG4+lhIm2d"
            + "mxAcQab1fF3WDkAju8"
            + "GAo25gj6zVW"
            + "IBQzPxCxgj6L";
        
        String modules = a;
        String exponent = "AQAB";
        byte[] m = com.license.util.a_2.a(modules);
        byte[] e = com.license.util.a_2.a(exponent);
        
        byte[] data= null;
    
        KeyFactory factory = KeyFactory.getInstance("RSA");
        // Both byte arrays are read by the signed, big-endian BigInteger constructor.
        RSAPublicKeySpec pubKeySpec = new RSAPublicKeySpec(new BigInteger(m), new BigInteger(e));
        RSAPublicKey publicKey = (RSAPublicKey) factory.generatePublic(pubKeySpec);
        
        // A missing resource gives null here, so the next line throws NullPointerException.
        InputStream bis = License.class.getResourceAsStream("/mntapp.license");
        // The buffer size comes from available(), and a single read call fills it.
        byte[] dst = new byte[bis.available()];
        bis.read(dst);
        bis.close();
                
        // The bytes become a String in the platform default charset.
        String encodeData = new String(dst);
        data = com.license.util.a_2.a(encodeData);
    
        Cipher cipher = Cipher.getInstance("RSA");
        cipher.init(Cipher.DECRYPT_MODE, publicKey);
        
        // Only whole 128-byte blocks are decrypted, and trailing bytes are ignored: 300 bytes give
        // 2 blocks, and the last 44 bytes are dropped.
        int blockSize = data.length / 128;
        
        byte[] block = new byte[128];
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        for (int i=0;i<blockSize;i++){
            System.arraycopy(data, i*128, block, 0, 128);
            // Each block is decrypted on its own with doFinal, and the plaintexts are appended in
            // block order.
            byte[] buf = cipher.doFinal(block);
            bao.write(buf);
        }
        data = bao.toByteArray();
        

        // The decrypted bytes must be a serialized License, or the cast or readObject throws.
        return (License)new ObjectInputStream(new ByteArrayInputStream(data)).readObject();
         
    }
    
    /**
     * Null or empty values are refused. "any" in any letter case allows every machine. Any other
     * value must equal a MAC address that ipconfig reports.
     */
    private static boolean isMacAddrPermitted(String useMacAddress) {
        if (useMacAddress == null || useMacAddress.equals(""))
            return false;

        if (useMacAddress.equalsIgnoreCase("any")) {
            return true;
        }

        Process process = null;
        try {
            // If exec throws, the stack trace is printed and process stays null, so the following
            // line throws NullPointerException.
            process = Runtime.getRuntime().exec("cmd /C ipconfig /all");
        } catch (IOException e) {
            e.printStackTrace();
        }
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(
                process.getInputStream()));
        String line = null;
        try {

            while ((line = bufferedReader.readLine()) != null) {
                int index = line.indexOf("Physical Address");
                if (index != -1) {
                    // Everything from two characters past the first colon is taken. It must equal
                    // the licence value exactly, including letter case and separators.
                    String mac = line.substring(line.indexOf(":") + 2);
                    if (mac.equals(useMacAddress)) {
                        return true;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        process.destroy();
        return false;
    }

}
