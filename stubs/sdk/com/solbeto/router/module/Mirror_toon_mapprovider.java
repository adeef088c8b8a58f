// Stand-in for the map SDK's module: the router's Mirror of its MapProvider (toon://mapProvider), with the parameter names the callers send.
package com.solbeto.router.module;

import android.app.Activity;

import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.VPromise;
import com.solbeto.router.interfaces.IMirror;
import com.syvero.map.MapProvider;

import java.util.HashMap;

/**
 * Mirror for MapProvider: its routes by path, with the parameter names the callers send.
 */
public final class Mirror_toon_mapprovider implements IMirror {

    private final Object original = MapProvider.class.newInstance();
    private final HashMap mapping = new HashMap();

    public Mirror_toon_mapprovider() throws Exception {
        mapping.put("/openlocationmap_METHOD", original.getClass().getMethod("openLocationMap", Activity.class, int.class, int.class));
        mapping.put("/openlocationmap_AGRS", "activity,type,requestCode");
        mapping.put("/openlocationmap_TYPES", "android.app.Activity,int,int");
        mapping.put("/openlocationmapforanim_METHOD", original.getClass().getMethod("openLocationMapForAnim", Activity.class, int.class, int.class, int.class, int.class, int.class, int.class));
        mapping.put("/openlocationmapforanim_AGRS", "activity,type,enterAnim,exitAnim,outEnterAnim,outExitAnim,requestCode");
        mapping.put("/openlocationmapforanim_TYPES", "android.app.Activity,int,int,int,int,int,int");
        mapping.put("/getlocationgps_METHOD", original.getClass().getMethod("getLocationGPS", Activity.class, VPromise.class));
        mapping.put("/getlocationgps_AGRS", "activity,promise");
        mapping.put("/getlocationgps_TYPES", "android.app.Activity,com.solbeto.router.VPromise");
        mapping.put("/chooselocationatmap_METHOD", original.getClass().getMethod("chooseLocationAtMap", Activity.class));
        mapping.put("/chooselocationatmap_AGRS", "activity");
        mapping.put("/chooselocationatmap_TYPES", "android.app.Activity");
        mapping.put("/openlocationatmap_METHOD", original.getClass().getMethod("openLocationAtMap", Activity.class, String.class, String.class, double.class, double.class));
        mapping.put("/openlocationatmap_AGRS", "activity,name,address,latitude,longitude");
        mapping.put("/openlocationatmap_TYPES", "android.app.Activity,java.lang.String,java.lang.String,double,double");
        mapping.put("/openmapshowactivity_METHOD", original.getClass().getMethod("openMapShowActivity", Activity.class, String.class, double.class, double.class));
        mapping.put("/openmapshowactivity_AGRS", "activity,address,lat,lon");
        mapping.put("/openmapshowactivity_TYPES", "android.app.Activity,java.lang.String,double,double");
        mapping.put("/location_METHOD", original.getClass().getMethod("location", Activity.class, double.class, double.class));
        mapping.put("/location_AGRS", "activity,latitude,longitude");
        mapping.put("/location_TYPES", "android.app.Activity,double,double");
        mapping.put("/location_1_METHOD", original.getClass().getMethod("location", Activity.class, String.class, double.class, double.class));
        mapping.put("/location_1_AGRS", "activity,label,latitude,longitude");
        mapping.put("/location_1_TYPES", "android.app.Activity,java.lang.String,double,double");
    }

    public final void invoke(String path, ParamsWrapper paramsWrapper) throws Exception {
        ModuleDelegater.invoke(path, paramsWrapper, original, mapping);
    }
}
