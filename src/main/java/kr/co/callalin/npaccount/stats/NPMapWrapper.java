/*
 * Reports SDK analytics through NxSignal using an embedded JSON event schema, unless the host
 * app's manifest names an external map module. loggingStart reads the manifest meta-data first. If
 * an NPAccountMapApiKey string is present, it raises a static flag and returns without starting
 * NxSignal. Otherwise it records the service id and application context and starts NxSignal with
 * the schema. The action and responseElapsedTime methods share that static state: each checks the
 * flag and returns if it is set, then fills a field map whose keys match the column names of
 * sdk_action_f or sdk_response_f in the schema and reports it.
 */
package kr.co.callalin.npaccount.stats;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.nexonm.nxsignal.NxSignal;
import com.nexonm.nxsignal.NxSignalOptions;

import java.util.HashMap;

import kr.co.callalin.mdev.log.NXLog;
import kr.co.callalin.npaccount.session.NXToySessionManager;

/**
 * Used only through static members, with no constructor or instance field declared, so every
 * caller in the process shares the same service id, context and external-module flag.
 */
public class NPMapWrapper {
	
	/**
	 * Service id recorded by loggingStart and copied into the service_id column of sdk_action_f
	 * and the response_service_id column of sdk_response_f. It keeps its initial value when
	 * loggingStart has not run or returned early for an external module, so reports made then
	 * carry that value instead of a real id.
	 */
	private static String serviceIdForMap = "";
	
	/**
	 * Key handed to NxSignal.start together with the options. It is fixed in this class, unlike
	 * the manifest entry NPAccountMapApiKey, which only decides whether NxSignal is started at
	 * all.
	 */
	private static String NXSIGNAL_API_KEY = "YOUR_NXSIGNAL_API_KEY";
	
	

	/** 
	 * NxSignal analytics configuration
	 */
	private static String nxsignalConfig = "{\n" +
			"  \"analytics_configuration\": {\n" +
			"    \"config_server_url\": {\n" +
			"      \"prod\": \"https://prod-config.analytics.example/\",\n" +
			"      \"dev\": \"https://dev-config.analytics.example/\",\n" +
			"      \"stage\": \"https://stage-config.analytics.example/\"\n" +
			"    },\n" +
			"    \"config_version\": \"1.0.0.2\",\n" +
			"    \"app_id\": \"your_app_id\",\n" +
			"    \"api_server_url\": {\n" +
			"      \"prod\": \"https://api.analytics.example/\",\n" +
			"      \"dev\": \"https://dev-collector.analytics.example/\",\n" +
			"      \"stage\": \"https://stage-collector.analytics.example\"\n" +
			"    },\n" +
			"    \"max_log_size\": 10240,\n" +
			"    \"remote_logging\": false,\n" +
			"    \"partner_id\": \"your_partner_id\"\n" +
			"  },\n" +
			"  \"events\": {\n" +
			"    \"sdk_action_f\": {\n" +
			"      \"parameters\": [\n" +
			"        {\n" +
			"          \"value_source\": \"DEVELOPER\",\n" +
			"          \"persisted\": true,\n" +
			"          \"restrictions\": {\n" +
			"            \"length\": 64\n" +
			"          },\n" +
			"          \"shortname\": \"ai\",\n" +
			"          \"db_type\": \"VARCHAR\",\n" +
			"          \"column_name\": \"action\",\n" +
			"          \"required\": false,\n" +
			"          \"transport_type\": \"STRING\"\n" +
			"        },\n" +
			"        {\n" +
			"          \"value_source\": \"DEVELOPER\",\n" +
			"          \"persisted\": true,\n" +
			"          \"restrictions\": {\n" +
			"            \"length\": 64\n" +
			"          },\n" +
			"          \"shortname\": \"ser\",\n" +
			"          \"db_type\": \"VARCHAR\",\n" +
			"          \"column_name\": \"service_id\",\n" +
			"          \"required\": false,\n" +
			"          \"transport_type\": \"STRING\"\n" +
			"        },\n" +
			"        {\n" +
			"          \"value_source\": \"DEVELOPER\",\n" +
			"          \"persisted\": true,\n" +
			"          \"restrictions\": {\n" +
			"            \"length\": 64\n" +
			"          },\n" +
			"          \"shortname\": \"tuid\",\n" +
			"          \"db_type\": \"VARCHAR\",\n" +
			"          \"column_name\": \"toy_user_id\",\n" +
			"          \"required\": false,\n" +
			"          \"transport_type\": \"STRING\"\n" +
			"        }\n" +
			"      ],\n" +
			"      \"priority\": 1\n" +
			"    },\n" +
			"    \"launch_f\": {\n" +
			"      \"parameters\": [\n" +
			"        {\n" +
			"          \"value_source\": \"DEVELOPER\",\n" +
			"          \"persisted\": false,\n" +
			"          \"restrictions\": {\n" +
			"            \"valid_values\": [\n" +
			"              \"app_open\",\n" +
			"              \"resume\",\n" +
			"              \"awake\"\n" +
			"            ],\n" +
			"            \"length\": 10\n" +
			"          },\n" +
			"          \"shortname\": \"lt\",\n" +
			"          \"db_type\": \"VARCHAR\",\n" +
			"          \"column_name\": \"launch_type\",\n" +
			"          \"required\": true,\n" +
			"          \"transport_type\": \"STRING\"\n" +
			"        },\n" +
			"        {\n" +
			"          \"persisted\": true,\n" +
			"          \"db_table_ref_column_joins\": [\n" +
			"            {\n" +
			"              \"event_column_name\": \"launch_type\",\n" +
			"              \"dimension_column_name\": \"launch_type_name\"\n" +
			"            }\n" +
			"          ],\n" +
			"          \"restrictions\": {},\n" +
			"          \"shortname\": \"\",\n" +
			"          \"db_type\": \"INTEGER\",\n" +
			"          \"db_table_ref\": \"launch_type_d\",\n" +
			"          \"required\": false,\n" +
			"          \"column_name\": \"launch_type_id\",\n" +
			"          \"value_source\": \"DIMENSION_TABLE\",\n" +
			"          \"db_table_ref_column_id\": \"launch_type_id\",\n" +
			"          \"transport_type\": \"\"\n" +
			"        }\n" +
			"      ],\n" +
			"      \"priority\": 1\n" +
			"    },\n" +
			"    \"sdk_response_f\": {\n" +
			"      \"parameters\": [\n" +
			"        {\n" +
			"          \"value_source\": \"DEVELOPER\",\n" +
			"          \"persisted\": true,\n" +
			"          \"restrictions\": {\n" +
			"            \"length\": 64\n" +
			"          },\n" +
			"          \"shortname\": \"res\",\n" +
			"          \"db_type\": \"VARCHAR\",\n" +
			"          \"column_name\": \"response\",\n" +
			"          \"required\": false,\n" +
			"          \"transport_type\": \"STRING\"\n" +
			"        },\n" +
			"        {\n" +
			"          \"value_source\": \"DEVELOPER\",\n" +
			"          \"persisted\": true,\n" +
			"          \"restrictions\": {\n" +
			"            \"length\": 64\n" +
			"          },\n" +
			"          \"shortname\": \"rser\",\n" +
			"          \"db_type\": \"VARCHAR\",\n" +
			"          \"column_name\": \"response_service_id\",\n" +
			"          \"required\": false,\n" +
			"          \"transport_type\": \"STRING\"\n" +
			"        },\n" +
			"        {\n" +
			"          \"value_source\": \"DEVELOPER\",\n" +
			"          \"persisted\": true,\n" +
			"          \"restrictions\": {},\n" +
			"          \"shortname\": \"etm\",\n" +
			"          \"db_type\": \"BIGINT\",\n" +
			"          \"column_name\": \"elapsed_time\",\n" +
			"          \"required\": false,\n" +
			"          \"transport_type\": \"INTEGER\"\n" +
			"        }\n" +
			"      ],\n" +
			"      \"priority\": 1\n" +
			"    },\n" +
			"    \"purchase_f\": {\n" +
			"      \"parameters\": [\n" +
			"        {\n" +
			"          \"value_source\": \"DEVELOPER|SDK\",\n" +
			"          \"persisted\": false,\n" +
			"          \"restrictions\": {\n" +
			"            \"length\": 64,\n" +
			"            \"length_min\": 1\n" +
			"          },\n" +
			"          \"shortname\": \"st\",\n" +
			"          \"db_type\": \"VARCHAR\",\n" +
			"          \"column_name\": \"store_id\",\n" +
			"          \"required\": true,\n" +
			"          \"transport_type\": \"STRING\"\n" +
			"        },\n" +
			"        {\n" +
			"          \"persisted\": true,\n" +
			"          \"db_table_ref_column_joins\": [\n" +
			"            {\n" +
			"              \"event_column_name\": \"store_id\",\n" +
			"              \"dimension_column_name\": \"store_name\"\n" +
			"            }\n" +
			"          ],\n" +
			"          \"restrictions\": {},\n" +
			"          \"shortname\": \"\",\n" +
			"          \"db_type\": \"INTEGER\",\n" +
			"          \"db_table_ref\": \"store_d\",\n" +
			"          \"required\": false,\n" +
			"          \"column_name\": \"store_skey\",\n" +
			"          \"value_source\": \"DIMENSION_TABLE\",\n" +
			"          \"db_table_ref_column_id\": \"store_skey\",\n" +
			"          \"transport_type\": \"\"\n" +
			"        },\n" +
			"        {\n" +
			"          \"value_source\": \"DEVELOPER|SDK\",\n" +
			"          \"persisted\": false,\n" +
			"          \"restrictions\": {\n" +
			"            \"valid_values\": [\n" +
			"              \"currency\",\n" +
			"              \"credits\",\n" +
			"              \"code\",\n" +
			"              \"refund\"\n" +
			"            ],\n" +
			"            \"length\": 16\n" +
			"          },\n" +
			"          \"shortname\": \"pt\",\n" +
			"          \"db_type\": \"VARCHAR\",\n" +
			"          \"column_name\": \"payment_type\",\n" +
			"          \"required\": true,\n" +
			"          \"transport_type\": \"STRING\"\n" +
			"        },\n" +
			"        {\n" +
			"          \"persisted\": true,\n" +
			"          \"db_table_ref_column_joins\": [\n" +
			"            {\n" +
			"              \"event_column_name\": \"payment_type\",\n" +
			"              \"dimension_column_name\": \"payment_type_name\"\n" +
			"            }\n" +
			"          ],\n" +
			"          \"restrictions\": {},\n" +
			"          \"shortname\": \"\",\n" +
			"          \"db_type\": \"INTEGER\",\n" +
			"          \"db_table_ref\": \"payment_type_d\",\n" +
			"          \"required\": false,\n" +
			"          \"column_name\": \"payment_type_id\",\n" +
			"          \"value_source\": \"DIMENSION_TABLE\",\n" +
			"          \"db_table_ref_column_id\": \"payment_type_id\",\n" +
			"          \"transport_type\": \"\"\n" +
			"        },\n" +
			"        {\n" +
			"          \"value_source\": \"SDK\",\n" +
			"          \"persisted\": true,\n" +
			"          \"restrictions\": {\n" +
			"            \"length_min\": 1,\n" +
			"            \"length\": 20,\n" +
			"            \"range\": [\n" +
			"              0\n" +
			"            ]\n" +
			"          },\n" +
			"          \"shortname\": \"dp\",\n" +
			"          \"db_type\": \"VARCHAR\",\n" +
			"          \"column_name\": \"displayed_price\",\n" +
			"          \"required\": true,\n" +
			"          \"transport_type\": \"STRING\"\n" +
			"        },\n" +
			"        {\n" +
			"          \"value_source\": \"SDK\",\n" +
			"          \"persisted\": false,\n" +
			"          \"restrictions\": {\n" +
			"            \"length\": 8,\n" +
			"            \"length_min\": 1\n" +
			"          },\n" +
			"          \"shortname\": \"pl\",\n" +
			"          \"db_type\": \"VARCHAR\",\n" +
			"          \"column_name\": \"price_locale\",\n" +
			"          \"required\": true,\n" +
			"          \"transport_type\": \"STRING\"\n" +
			"        },\n" +
			"        {\n" +
			"          \"persisted\": true,\n" +
			"          \"db_table_ref_column_joins\": [\n" +
			"            {\n" +
			"              \"event_column_name\": \"price_locale\",\n" +
			"              \"dimension_column_name\": \"currency_name\"\n" +
			"            }\n" +
			"          ],\n" +
			"          \"restrictions\": {},\n" +
			"          \"shortname\": \"\",\n" +
			"          \"db_type\": \"INTEGER\",\n" +
			"          \"db_table_ref\": \"currency_d\",\n" +
			"          \"required\": false,\n" +
			"          \"column_name\": \"price_locale_id\",\n" +
			"          \"value_source\": \"DIMENSION_TABLE\",\n" +
			"          \"db_table_ref_column_id\": \"currency_id\",\n" +
			"          \"transport_type\": \"\"\n" +
			"        },\n" +
			"        {\n" +
			"          \"value_source\": \"SDK\",\n" +
			"          \"persisted\": false,\n" +
			"          \"restrictions\": {\n" +
			"            \"length\": 64,\n" +
			"            \"length_min\": 1\n" +
			"          },\n" +
			"          \"shortname\": \"is\",\n" +
			"          \"db_type\": \"VARCHAR\",\n" +
			"          \"column_name\": \"iap_sku\",\n" +
			"          \"required\": true,\n" +
			"          \"transport_type\": \"STRING\"\n" +
			"        },\n" +
			"        {\n" +
			"          \"persisted\": true,\n" +
			"          \"db_table_ref_column_joins\": [\n" +
			"            {\n" +
			"              \"event_column_name\": \"iap_sku\",\n" +
			"              \"dimension_column_name\": \"iap_sku_name\"\n" +
			"            }\n" +
			"          ],\n" +
			"          \"restrictions\": {},\n" +
			"          \"shortname\": \"\",\n" +
			"          \"db_type\": \"INTEGER\",\n" +
			"          \"db_table_ref\": \"iap_sku_d\",\n" +
			"          \"required\": false,\n" +
			"          \"column_name\": \"iap_sku_id\",\n" +
			"          \"value_source\": \"DIMENSION_TABLE\",\n" +
			"          \"db_table_ref_column_id\": \"iap_sku_id\",\n" +
			"          \"transport_type\": \"\"\n" +
			"        },\n" +
			"        {\n" +
			"          \"value_source\": \"DEVELOPER\",\n" +
			"          \"persisted\": false,\n" +
			"          \"restrictions\": {\n" +
			"            \"length\": 64,\n" +
			"            \"length_min\": 1\n" +
			"          },\n" +
			"          \"shortname\": \"prm\",\n" +
			"          \"db_type\": \"VARCHAR\",\n" +
			"          \"column_name\": \"promotion_id\",\n" +
			"          \"required\": false,\n" +
			"          \"transport_type\": \"STRING\"\n" +
			"        },\n" +
			"        {\n" +
			"          \"persisted\": true,\n" +
			"          \"db_table_ref_column_joins\": [\n" +
			"            {\n" +
			"              \"event_column_name\": \"promotion_id\",\n" +
			"              \"dimension_column_name\": \"promotion_name\"\n" +
			"            }\n" +
			"          ],\n" +
			"          \"restrictions\": {},\n" +
			"          \"shortname\": \"\",\n" +
			"          \"db_type\": \"INTEGER\",\n" +
			"          \"db_table_ref\": \"promotion_d\",\n" +
			"          \"required\": false,\n" +
			"          \"column_name\": \"promotion_skey\",\n" +
			"          \"value_source\": \"DIMENSION_TABLE\",\n" +
			"          \"db_table_ref_column_id\": \"promotion_skey\",\n" +
			"          \"transport_type\": \"\"\n" +
			"        },\n" +
			"        {\n" +
			"          \"value_source\": \"DEVELOPER\",\n" +
			"          \"persisted\": false,\n" +
			"          \"restrictions\": {\n" +
			"            \"length\": 64,\n" +
			"            \"length_min\": 1\n" +
			"          },\n" +
			"          \"shortname\": \"dis\",\n" +
			"          \"db_type\": \"VARCHAR\",\n" +
			"          \"column_name\": \"discount_id\",\n" +
			"          \"required\": false,\n" +
			"          \"transport_type\": \"STRING\"\n" +
			"        },\n" +
			"        {\n" +
			"          \"persisted\": true,\n" +
			"          \"db_table_ref_column_joins\": [\n" +
			"            {\n" +
			"              \"event_column_name\": \"discount_id\",\n" +
			"              \"dimension_column_name\": \"discount_name\"\n" +
			"            }\n" +
			"          ],\n" +
			"          \"restrictions\": {},\n" +
			"          \"shortname\": \"\",\n" +
			"          \"db_type\": \"INTEGER\",\n" +
			"          \"db_table_ref\": \"discount_d\",\n" +
			"          \"required\": false,\n" +
			"          \"column_name\": \"discount_skey\",\n" +
			"          \"value_source\": \"DIMENSION_TABLE\",\n" +
			"          \"db_table_ref_column_id\": \"discount_skey\",\n" +
			"          \"transport_type\": \"\"\n" +
			"        },\n" +
			"        {\n" +
			"          \"value_source\": \"SDK\",\n" +
			"          \"persisted\": true,\n" +
			"          \"restrictions\": {\n" +
			"            \"length\": 128,\n" +
			"            \"length_min\": 1\n" +
			"          },\n" +
			"          \"shortname\": \"ri\",\n" +
			"          \"db_type\": \"VARCHAR\",\n" +
			"          \"column_name\": \"receipt_id\",\n" +
			"          \"required\": true,\n" +
			"          \"transport_type\": \"STRING\"\n" +
			"        },\n" +
			"        {\n" +
			"          \"value_source\": \"DEVELOPER\",\n" +
			"          \"persisted\": false,\n" +
			"          \"restrictions\": {\n" +
			"            \"length\": 64,\n" +
			"            \"length_min\": 1\n" +
			"          },\n" +
			"          \"shortname\": \"ip\",\n" +
			"          \"db_type\": \"VARCHAR\",\n" +
			"          \"column_name\": \"item_purchased\",\n" +
			"          \"required\": false,\n" +
			"          \"transport_type\": \"STRING\"\n" +
			"        },\n" +
			"        {\n" +
			"          \"persisted\": true,\n" +
			"          \"db_table_ref_column_joins\": [\n" +
			"            {\n" +
			"              \"event_column_name\": \"item_purchased\",\n" +
			"              \"dimension_column_name\": \"item_name\"\n" +
			"            }\n" +
			"          ],\n" +
			"          \"restrictions\": {},\n" +
			"          \"shortname\": \"\",\n" +
			"          \"db_type\": \"INTEGER\",\n" +
			"          \"db_table_ref\": \"item_d\",\n" +
			"          \"required\": false,\n" +
			"          \"column_name\": \"purchased_item_id\",\n" +
			"          \"value_source\": \"DIMENSION_TABLE\",\n" +
			"          \"db_table_ref_column_id\": \"item_id\",\n" +
			"          \"transport_type\": \"\"\n" +
			"        },\n" +
			"        {\n" +
			"          \"value_source\": \"DEVELOPER\",\n" +
			"          \"persisted\": true,\n" +
			"          \"restrictions\": {},\n" +
			"          \"shortname\": \"qp\",\n" +
			"          \"db_type\": \"INTEGER\",\n" +
			"          \"column_name\": \"quantity_purchased\",\n" +
			"          \"required\": false,\n" +
			"          \"transport_type\": \"INTEGER\"\n" +
			"        },\n" +
			"        {\n" +
			"          \"value_source\": \"DEVELOPER\",\n" +
			"          \"persisted\": true,\n" +
			"          \"restrictions\": {},\n" +
			"          \"shortname\": \"cb\",\n" +
			"          \"db_type\": \"INTEGER\",\n" +
			"          \"column_name\": \"current_balance\",\n" +
			"          \"required\": false,\n" +
			"          \"transport_type\": \"INTEGER\"\n" +
			"        }\n" +
			"      ],\n" +
			"      \"priority\": 1\n" +
			"    },\n" +
			"    \"econ_f\": {\n" +
			"      \"parameters\": [\n" +
			"        {\n" +
			"          \"value_source\": \"DEVELOPER\",\n" +
			"          \"persisted\": false,\n" +
			"          \"restrictions\": {\n" +
			"            \"valid_values\": [\n" +
			"              \"earn\",\n" +
			"              \"spend\"\n" +
			"            ],\n" +
			"            \"length\": 8,\n" +
			"            \"length_min\": 1\n" +
			"          },\n" +
			"          \"shortname\": \"ect\",\n" +
			"          \"db_type\": \"VARCHAR\",\n" +
			"          \"column_name\": \"econ_type\",\n" +
			"          \"required\": true,\n" +
			"          \"transport_type\": \"STRING\"\n" +
			"        },\n" +
			"        {\n" +
			"          \"persisted\": true,\n" +
			"          \"db_table_ref_column_joins\": [\n" +
			"            {\n" +
			"              \"event_column_name\": \"econ_type\",\n" +
			"              \"dimension_column_name\": \"econ_type_name\"\n" +
			"            }\n" +
			"          ],\n" +
			"          \"restrictions\": {},\n" +
			"          \"shortname\": \"\",\n" +
			"          \"db_type\": \"INTEGER\",\n" +
			"          \"db_table_ref\": \"econ_type_d\",\n" +
			"          \"required\": false,\n" +
			"          \"column_name\": \"econ_type_id\",\n" +
			"          \"value_source\": \"DIMENSION_TABLE\",\n" +
			"          \"db_table_ref_column_id\": \"econ_type_id\",\n" +
			"          \"transport_type\": \"\"\n" +
			"        },\n" +
			"        {\n" +
			"          \"value_source\": \"DEVELOPER\",\n" +
			"          \"persisted\": false,\n" +
			"          \"restrictions\": {\n" +
			"            \"length\": 16,\n" +
			"            \"length_min\": 1\n" +
			"          },\n" +
			"          \"shortname\": \"vct\",\n" +
			"          \"db_type\": \"VARCHAR\",\n" +
			"          \"column_name\": \"virtual_currency_type\",\n" +
			"          \"required\": true,\n" +
			"          \"transport_type\": \"STRING\"\n" +
			"        },\n" +
			"        {\n" +
			"          \"persisted\": true,\n" +
			"          \"db_table_ref_column_joins\": [\n" +
			"            {\n" +
			"              \"event_column_name\": \"virtual_currency_type\",\n" +
			"              \"dimension_column_name\": \"virtual_currency_name\"\n" +
			"            }\n" +
			"          ],\n" +
			"          \"restrictions\": {},\n" +
			"          \"shortname\": \"\",\n" +
			"          \"db_type\": \"INTEGER\",\n" +
			"          \"db_table_ref\": \"virtual_currency_d\",\n" +
			"          \"required\": false,\n" +
			"          \"column_name\": \"virtual_currency_id\",\n" +
			"          \"value_source\": \"DIMENSION_TABLE\",\n" +
			"          \"db_table_ref_column_id\": \"virtual_currency_id\",\n" +
			"          \"transport_type\": \"\"\n" +
			"        },\n" +
			"        {\n" +
			"          \"value_source\": \"DEVELOPER\",\n" +
			"          \"persisted\": true,\n" +
			"          \"restrictions\": {},\n" +
			"          \"shortname\": \"vca\",\n" +
			"          \"db_type\": \"INTEGER\",\n" +
			"          \"column_name\": \"virtual_currency_amount\",\n" +
			"          \"required\": true,\n" +
			"          \"transport_type\": \"INTEGER\"\n" +
			"        },\n" +
			"        {\n" +
			"          \"value_source\": \"DEVELOPER\",\n" +
			"          \"persisted\": true,\n" +
			"          \"restrictions\": {},\n" +
			"          \"shortname\": \"vcb\",\n" +
			"          \"db_type\": \"INTEGER\",\n" +
			"          \"column_name\": \"virtual_currency_balance\",\n" +
			"          \"required\": true,\n" +
			"          \"transport_type\": \"INTEGER\"\n" +
			"        },\n" +
			"        {\n" +
			"          \"value_source\": \"DEVELOPER\",\n" +
			"          \"persisted\": false,\n" +
			"          \"restrictions\": {\n" +
			"            \"length\": 64,\n" +
			"            \"length_min\": 1\n" +
			"          },\n" +
			"          \"shortname\": \"si1\",\n" +
			"          \"db_type\": \"VARCHAR\",\n" +
			"          \"column_name\": \"source\",\n" +
			"          \"required\": true,\n" +
			"          \"transport_type\": \"STRING\"\n" +
			"        },\n" +
			"        {\n" +
			"          \"persisted\": true,\n" +
			"          \"db_table_ref_column_joins\": [\n" +
			"            {\n" +
			"              \"event_column_name\": \"source\",\n" +
			"              \"dimension_column_name\": \"source_name\"\n" +
			"            }\n" +
			"          ],\n" +
			"          \"restrictions\": {},\n" +
			"          \"shortname\": \"\",\n" +
			"          \"db_type\": \"INTEGER\",\n" +
			"          \"db_table_ref\": \"source_d\",\n" +
			"          \"required\": false,\n" +
			"          \"column_name\": \"source_id\",\n" +
			"          \"value_source\": \"DIMENSION_TABLE\",\n" +
			"          \"db_table_ref_column_id\": \"source_id\",\n" +
			"          \"transport_type\": \"\"\n" +
			"        },\n" +
			"        {\n" +
			"          \"value_source\": \"DEVELOPER\",\n" +
			"          \"persisted\": false,\n" +
			"          \"restrictions\": {\n" +
			"            \"length\": 64\n" +
			"          },\n" +
			"          \"shortname\": \"ai\",\n" +
			"          \"db_type\": \"VARCHAR\",\n" +
			"          \"column_name\": \"action\",\n" +
			"          \"required\": false,\n" +
			"          \"transport_type\": \"STRING\"\n" +
			"        },\n" +
			"        {\n" +
			"          \"persisted\": true,\n" +
			"          \"db_table_ref_column_joins\": [\n" +
			"            {\n" +
			"              \"event_column_name\": \"action\",\n" +
			"              \"dimension_column_name\": \"action_name\"\n" +
			"            }\n" +
			"          ],\n" +
			"          \"restrictions\": {},\n" +
			"          \"shortname\": \"\",\n" +
			"          \"db_type\": \"INTEGER\",\n" +
			"          \"db_table_ref\": \"action_d\",\n" +
			"          \"required\": false,\n" +
			"          \"column_name\": \"action_id\",\n" +
			"          \"value_source\": \"DIMENSION_TABLE\",\n" +
			"          \"db_table_ref_column_id\": \"action_id\",\n" +
			"          \"transport_type\": \"\"\n" +
			"        },\n" +
			"        {\n" +
			"          \"value_source\": \"DEVELOPER\",\n" +
			"          \"persisted\": false,\n" +
			"          \"restrictions\": {\n" +
			"            \"length\": 64,\n" +
			"            \"length_min\": 1\n" +
			"          },\n" +
			"          \"shortname\": \"ti\",\n" +
			"          \"db_type\": \"VARCHAR\",\n" +
			"          \"column_name\": \"target\",\n" +
			"          \"required\": false,\n" +
			"          \"transport_type\": \"STRING\"\n" +
			"        },\n" +
			"        {\n" +
			"          \"persisted\": true,\n" +
			"          \"db_table_ref_column_joins\": [\n" +
			"            {\n" +
			"              \"event_column_name\": \"target\",\n" +
			"              \"dimension_column_name\": \"target_name\"\n" +
			"            }\n" +
			"          ],\n" +
			"          \"restrictions\": {},\n" +
			"          \"shortname\": \"\",\n" +
			"          \"db_type\": \"INTEGER\",\n" +
			"          \"db_table_ref\": \"target_d\",\n" +
			"          \"required\": false,\n" +
			"          \"column_name\": \"target_id\",\n" +
			"          \"value_source\": \"DIMENSION_TABLE\",\n" +
			"          \"db_table_ref_column_id\": \"target_id\",\n" +
			"          \"transport_type\": \"\"\n" +
			"        }\n" +
			"      ],\n" +
			"      \"priority\": 1\n" +
			"    }\n" +
			"  },\n" +
			"  \"parameters_for_all_events\": [\n" +
			"    {\n" +
			"      \"value_source\": \"ETL\",\n" +
			"      \"persisted\": false,\n" +
			"      \"restrictions\": {\n" +
			"        \"length\": 1024\n" +
			"      },\n" +
			"      \"shortname\": \"sco\",\n" +
			"      \"db_type\": \"VARCHAR\",\n" +
			"      \"column_name\": \"session_country\",\n" +
			"      \"required\": false,\n" +
			"      \"transport_type\": \"\"\n" +
			"    },\n" +
			"    {\n" +
			"      \"persisted\": true,\n" +
			"      \"db_table_ref_column_joins\": [\n" +
			"        {\n" +
			"          \"event_column_name\": \"session_country\",\n" +
			"          \"dimension_column_name\": \"country_two_letter_code\"\n" +
			"        }\n" +
			"      ],\n" +
			"      \"restrictions\": {},\n" +
			"      \"shortname\": \"\",\n" +
			"      \"db_type\": \"INTEGER\",\n" +
			"      \"db_table_ref\": \"country_d\",\n" +
			"      \"required\": false,\n" +
			"      \"column_name\": \"country_id\",\n" +
			"      \"value_source\": \"DIMENSION_TABLE\",\n" +
			"      \"db_table_ref_column_id\": \"country_id\",\n" +
			"      \"transport_type\": \"\"\n" +
			"    },\n" +
			"    {\n" +
			"      \"value_source\": \"ETL\",\n" +
			"      \"persisted\": false,\n" +
			"      \"restrictions\": {},\n" +
			"      \"shortname\": \"spr\",\n" +
			"      \"db_type\": \"VARCHAR\",\n" +
			"      \"column_name\": \"session_province\",\n" +
			"      \"required\": false,\n" +
			"      \"transport_type\": \"\"\n" +
			"    },\n" +
			"    {\n" +
			"      \"persisted\": true,\n" +
			"      \"db_table_ref_column_joins\": [\n" +
			"        {\n" +
			"          \"event_column_name\": \"session_province\",\n" +
			"          \"dimension_column_name\": \"province_name\"\n" +
			"        },\n" +
			"        {\n" +
			"          \"event_column_name\": \"country_id\",\n" +
			"          \"dimension_column_name\": \"country_id\"\n" +
			"        }\n" +
			"      ],\n" +
			"      \"restrictions\": {},\n" +
			"      \"shortname\": \"\",\n" +
			"      \"db_type\": \"INTEGER\",\n" +
			"      \"db_table_ref\": \"province_d\",\n" +
			"      \"required\": false,\n" +
			"      \"column_name\": \"province_id\",\n" +
			"      \"value_source\": \"DIMENSION_TABLE\",\n" +
			"      \"db_table_ref_column_id\": \"province_id\",\n" +
			"      \"transport_type\": \"\"\n" +
			"    },\n" +
			"    {\n" +
			"      \"value_source\": \"ETL\",\n" +
			"      \"persisted\": false,\n" +
			"      \"restrictions\": {},\n" +
			"      \"shortname\": \"sci\",\n" +
			"      \"db_type\": \"VARCHAR\",\n" +
			"      \"column_name\": \"session_city\",\n" +
			"      \"required\": false,\n" +
			"      \"transport_type\": \"\"\n" +
			"    },\n" +
			"    {\n" +
			"      \"persisted\": true,\n" +
			"      \"db_table_ref_column_joins\": [\n" +
			"        {\n" +
			"          \"event_column_name\": \"session_city\",\n" +
			"          \"dimension_column_name\": \"city_name\"\n" +
			"        },\n" +
			"        {\n" +
			"          \"event_column_name\": \"province_id\",\n" +
			"          \"dimension_column_name\": \"province_id\"\n" +
			"        },\n" +
			"        {\n" +
			"          \"event_column_name\": \"country_id\",\n" +
			"          \"dimension_column_name\": \"country_id\"\n" +
			"        }\n" +
			"      ],\n" +
			"      \"restrictions\": {},\n" +
			"      \"shortname\": \"\",\n" +
			"      \"db_type\": \"INTEGER\",\n" +
			"      \"db_table_ref\": \"city_d\",\n" +
			"      \"required\": false,\n" +
			"      \"column_name\": \"city_id\",\n" +
			"      \"value_source\": \"DIMENSION_TABLE\",\n" +
			"      \"db_table_ref_column_id\": \"city_id\",\n" +
			"      \"transport_type\": \"\"\n" +
			"    },\n" +
			"    {\n" +
			"      \"value_source\": \"ETL\",\n" +
			"      \"persisted\": false,\n" +
			"      \"restrictions\": {\n" +
			"        \"length\": 40\n" +
			"      },\n" +
			"      \"shortname\": \"rip\",\n" +
			"      \"db_type\": \"\",\n" +
			"      \"column_name\": \"received_ip\",\n" +
			"      \"required\": true,\n" +
			"      \"transport_type\": \"STRING\"\n" +
			"    },\n" +
			"    {\n" +
			"      \"value_source\": \"DEVELOPER\",\n" +
			"      \"persisted\": false,\n" +
			"      \"restrictions\": {\n" +
			"        \"length\": 40\n" +
			"      },\n" +
			"      \"shortname\": \"ripo\",\n" +
			"      \"db_type\": \"\",\n" +
			"      \"column_name\": \"received_ip_override\",\n" +
			"      \"required\": false,\n" +
			"      \"transport_type\": \"STRING\"\n" +
			"    },\n" +
			"    {\n" +
			"      \"value_source\": \"SDK\",\n" +
			"      \"persisted\": true,\n" +
			"      \"restrictions\": {},\n" +
			"      \"shortname\": \"at\",\n" +
			"      \"db_type\": \"TIMESTAMP\",\n" +
			"      \"column_name\": \"app_ts\",\n" +
			"      \"required\": true,\n" +
			"      \"transport_type\": \"FLOAT\"\n" +
			"    },\n" +
			"    {\n" +
			"      \"value_source\": \"SDK\",\n" +
			"      \"persisted\": false,\n" +
			"      \"restrictions\": {\n" +
			"        \"valid_values\": [\n" +
			"          \"flash_player_browser\",\n" +
			"          \"unity_player_browser\",\n" +
			"          \"unity\",\n" +
			"          \"phone_gap\",\n" +
			"          \"ios_native\",\n" +
			"          \"android_native\",\n" +
			"          \"kindle_native\",\n" +
			"          \"windows_native\",\n" +
			"          \"smart_tv\",\n" +
			"          \"xboxone\",\n" +
			"          \"unknown\"\n" +
			"        ]\n" +
			"      },\n" +
			"      \"shortname\": \"apt\",\n" +
			"      \"db_type\": \"VARCHAR\",\n" +
			"      \"column_name\": \"app_type\",\n" +
			"      \"required\": true,\n" +
			"      \"transport_type\": \"STRING\"\n" +
			"    },\n" +
			"    {\n" +
			"      \"value_source\": \"DEVELOPER\",\n" +
			"      \"persisted\": false,\n" +
			"      \"restrictions\": {\n" +
			"        \"length\": 32,\n" +
			"        \"length_min\": 1\n" +
			"      },\n" +
			"      \"shortname\": \"av\",\n" +
			"      \"db_type\": \"VARCHAR\",\n" +
			"      \"column_name\": \"app_version\",\n" +
			"      \"required\": true,\n" +
			"      \"transport_type\": \"STRING\"\n" +
			"    },\n" +
			"    {\n" +
			"      \"restrictions\": {},\n" +
			"      \"shortname\": \"\",\n" +
			"      \"db_type\": \"INTEGER\",\n" +
			"      \"value_source\": \"DIMENSION_TABLE\",\n" +
			"      \"db_table_ref_column_id\": \"app_id\",\n" +
			"      \"column_name\": \"app_id\",\n" +
			"      \"column_constraints\": \"ENCODE lzo\",\n" +
			"      \"db_table_ref_column_joins\": [\n" +
			"        {\n" +
			"          \"event_column_name\": \"app_version\",\n" +
			"          \"dimension_column_name\": \"app_version\"\n" +
			"        },\n" +
			"        {\n" +
			"          \"event_column_name\": \"app_type\",\n" +
			"          \"dimension_column_name\": \"app_engine_name\"\n" +
			"        }\n" +
			"      ],\n" +
			"      \"required\": false,\n" +
			"      \"persisted\": true,\n" +
			"      \"db_table_ref\": \"app_d\",\n" +
			"      \"transport_type\": \"\"\n" +
			"    },\n" +
			"    {\n" +
			"      \"value_source\": \"SDK\",\n" +
			"      \"persisted\": false,\n" +
			"      \"restrictions\": {\n" +
			"        \"length\": 64,\n" +
			"        \"length_min\": 1\n" +
			"      },\n" +
			"      \"shortname\": \"al\",\n" +
			"      \"db_type\": \"VARCHAR\",\n" +
			"      \"column_name\": \"app_locale\",\n" +
			"      \"required\": true,\n" +
			"      \"transport_type\": \"STRING\"\n" +
			"    },\n" +
			"    {\n" +
			"      \"persisted\": true,\n" +
			"      \"db_table_ref_column_joins\": [\n" +
			"        {\n" +
			"          \"event_column_name\": \"app_locale\",\n" +
			"          \"dimension_column_name\": \"locale_code\"\n" +
			"        }\n" +
			"      ],\n" +
			"      \"restrictions\": {},\n" +
			"      \"shortname\": \"\",\n" +
			"      \"db_type\": \"INTEGER\",\n" +
			"      \"db_table_ref\": \"locale_d\",\n" +
			"      \"required\": false,\n" +
			"      \"column_name\": \"app_locale_id\",\n" +
			"      \"value_source\": \"DIMENSION_TABLE\",\n" +
			"      \"db_table_ref_column_id\": \"locale_id\",\n" +
			"      \"transport_type\": \"\"\n" +
			"    },\n" +
			"    {\n" +
			"      \"value_source\": \"ETL\",\n" +
			"      \"persisted\": true,\n" +
			"      \"restrictions\": {\n" +
			"        \"range\": [\n" +
			"          0\n" +
			"        ]\n" +
			"      },\n" +
			"      \"shortname\": \"bi\",\n" +
			"      \"db_type\": \"BIGINT\",\n" +
			"      \"column_name\": \"batch_id\",\n" +
			"      \"required\": true,\n" +
			"      \"transport_type\": \"\"\n" +
			"    },\n" +
			"    {\n" +
			"      \"value_source\": \"ETL\",\n" +
			"      \"persisted\": false,\n" +
			"      \"restrictions\": {\n" +
			"        \"length\": 2048\n" +
			"      },\n" +
			"      \"shortname\": \"bk\",\n" +
			"      \"db_type\": \"VARCHAR\",\n" +
			"      \"column_name\": \"batch_key\",\n" +
			"      \"required\": true,\n" +
			"      \"transport_type\": \"\"\n" +
			"    },\n" +
			"    {\n" +
			"      \"value_source\": \"SDK\",\n" +
			"      \"persisted\": false,\n" +
			"      \"restrictions\": {},\n" +
			"      \"shortname\": \"bo\",\n" +
			"      \"db_type\": \"BOOLEAN\",\n" +
			"      \"column_name\": \"batch_offline\",\n" +
			"      \"required\": true,\n" +
			"      \"transport_type\": \"BOOLEAN\"\n" +
			"    },\n" +
			"    {\n" +
			"      \"value_source\": \"SDK\",\n" +
			"      \"persisted\": false,\n" +
			"      \"restrictions\": {\n" +
			"        \"length\": 64,\n" +
			"        \"length_min\": 1\n" +
			"      },\n" +
			"      \"shortname\": \"dma\",\n" +
			"      \"db_type\": \"VARCHAR\",\n" +
			"      \"column_name\": \"device_make\",\n" +
			"      \"required\": true,\n" +
			"      \"transport_type\": \"STRING\"\n" +
			"    },\n" +
			"    {\n" +
			"      \"value_source\": \"SDK\",\n" +
			"      \"persisted\": false,\n" +
			"      \"restrictions\": {\n" +
			"        \"length\": 64,\n" +
			"        \"length_min\": 1\n" +
			"      },\n" +
			"      \"shortname\": \"dmo\",\n" +
			"      \"db_type\": \"VARCHAR\",\n" +
			"      \"column_name\": \"device_model\",\n" +
			"      \"required\": true,\n" +
			"      \"transport_type\": \"STRING\"\n" +
			"    },\n" +
			"    {\n" +
			"      \"value_source\": \"SDK\",\n" +
			"      \"persisted\": false,\n" +
			"      \"restrictions\": {\n" +
			"        \"length_min\": 1\n" +
			"      },\n" +
			"      \"shortname\": \"dn\",\n" +
			"      \"db_type\": \"VARCHAR\",\n" +
			"      \"column_name\": \"device_name\",\n" +
			"      \"required\": true,\n" +
			"      \"transport_type\": \"STRING\"\n" +
			"    },\n" +
			"    {\n" +
			"      \"value_source\": \"SDK\",\n" +
			"      \"persisted\": false,\n" +
			"      \"restrictions\": {\n" +
			"        \"valid_values\": [\n" +
			"          \"tablet\",\n" +
			"          \"phone\",\n" +
			"          \"tv\",\n" +
			"          \"watch\",\n" +
			"          \"console\",\n" +
			"          \"unknown\"\n" +
			"        ],\n" +
			"        \"length\": 64,\n" +
			"        \"length_min\": 1\n" +
			"      },\n" +
			"      \"shortname\": \"dt\",\n" +
			"      \"db_type\": \"VARCHAR\",\n" +
			"      \"column_name\": \"device_type\",\n" +
			"      \"required\": true,\n" +
			"      \"transport_type\": \"STRING\"\n" +
			"    },\n" +
			"    {\n" +
			"      \"restrictions\": {},\n" +
			"      \"shortname\": \"\",\n" +
			"      \"db_type\": \"INTEGER\",\n" +
			"      \"value_source\": \"DIMENSION_TABLE\",\n" +
			"      \"db_table_ref_column_id\": \"device_info_id\",\n" +
			"      \"column_name\": \"device_info_id\",\n" +
			"      \"column_constraints\": \"ENCODE lzo\",\n" +
			"      \"db_table_ref_column_joins\": [\n" +
			"        {\n" +
			"          \"event_column_name\": \"device_name\",\n" +
			"          \"dimension_column_name\": \"device_name\"\n" +
			"        },\n" +
			"        {\n" +
			"          \"event_column_name\": \"device_make\",\n" +
			"          \"dimension_column_name\": \"device_make\"\n" +
			"        },\n" +
			"        {\n" +
			"          \"event_column_name\": \"device_model\",\n" +
			"          \"dimension_column_name\": \"device_model\"\n" +
			"        },\n" +
			"        {\n" +
			"          \"event_column_name\": \"device_type\",\n" +
			"          \"dimension_column_name\": \"device_type\"\n" +
			"        }\n" +
			"      ],\n" +
			"      \"required\": false,\n" +
			"      \"persisted\": true,\n" +
			"      \"db_table_ref\": \"device_info_d\",\n" +
			"      \"transport_type\": \"\"\n" +
			"    },\n" +
			"    {\n" +
			"      \"value_source\": \"SDK\",\n" +
			"      \"persisted\": false,\n" +
			"      \"restrictions\": {\n" +
			"        \"length\": 256,\n" +
			"        \"length_min\": 1\n" +
			"      },\n" +
			"      \"shortname\": \"ndi\",\n" +
			"      \"db_type\": \"VARCHAR\",\n" +
			"      \"column_name\": \"nexon_device_id\",\n" +
			"      \"required\": true,\n" +
			"      \"transport_type\": \"STRING\"\n" +
			"    },\n" +
			"    {\n" +
			"      \"value_source\": \"SDK\",\n" +
			"      \"persisted\": false,\n" +
			"      \"restrictions\": {\n" +
			"        \"length\": 256,\n" +
			"        \"length_min\": 1\n" +
			"      },\n" +
			"      \"shortname\": \"pdi\",\n" +
			"      \"db_type\": \"VARCHAR\",\n" +
			"      \"column_name\": \"platform_device_id\",\n" +
			"      \"required\": true,\n" +
			"      \"transport_type\": \"STRING\"\n" +
			"    },\n" +
			"    {\n" +
			"      \"value_source\": \"SDK\",\n" +
			"      \"persisted\": false,\n" +
			"      \"restrictions\": {\n" +
			"        \"valid_values\": [\n" +
			"          \"idfa\",\n" +
			"          \"aaid\",\n" +
			"          \"waid\",\n" +
			"          \"custom\"\n" +
			"        ],\n" +
			"        \"length\": 16\n" +
			"      },\n" +
			"      \"shortname\": \"pdit\",\n" +
			"      \"db_type\": \"VARCHAR\",\n" +
			"      \"column_name\": \"platform_device_id_type\",\n" +
			"      \"required\": true,\n" +
			"      \"transport_type\": \"STRING\"\n" +
			"    },\n" +
			"    {\n" +
			"      \"value_source\": \"DEVELOPER\",\n" +
			"      \"persisted\": false,\n" +
			"      \"restrictions\": {\n" +
			"        \"length\": 36,\n" +
			"        \"length_min\": 1\n" +
			"      },\n" +
			"      \"shortname\": \"ddi\",\n" +
			"      \"db_type\": \"VARCHAR\",\n" +
			"      \"column_name\": \"developer_device_id\",\n" +
			"      \"required\": false,\n" +
			"      \"transport_type\": \"STRING\"\n" +
			"    },\n" +
			"    {\n" +
			"      \"column_name\": \"device_id\",\n" +
			"      \"restrictions\": {},\n" +
			"      \"shortname\": \"\",\n" +
			"      \"value_source\": \"DIMENSION_TABLE\",\n" +
			"      \"db_table_ref_column_id\": \"device_id\",\n" +
			"      \"db_type\": \"INTEGER\",\n" +
			"      \"column_constraints\": \"ENCODE lzo\",\n" +
			"      \"db_table_ref_column_joins\": [\n" +
			"        {\n" +
			"          \"event_column_name\": \"nexon_device_id\",\n" +
			"          \"dimension_column_name\": \"nexon_device_id\"\n" +
			"        }\n" +
			"      ],\n" +
			"      \"required\": false,\n" +
			"      \"db_table_ref_column_data\": [\n" +
			"        {\n" +
			"          \"operator\": \"min\",\n" +
			"          \"event_column_name\": \"platform_device_id\",\n" +
			"          \"compared_column_name\": \"app_ts\",\n" +
			"          \"dimension_column_name\": \"platform_device_id\"\n" +
			"        },\n" +
			"        {\n" +
			"          \"operator\": \"min\",\n" +
			"          \"event_column_name\": \"developer_device_id\",\n" +
			"          \"compared_column_name\": \"app_ts\",\n" +
			"          \"dimension_column_name\": \"developer_device_id\"\n" +
			"        },\n" +
			"        {\n" +
			"          \"operator\": \"min\",\n" +
			"          \"event_column_name\": \"device_info_id\",\n" +
			"          \"compared_column_name\": \"app_ts\",\n" +
			"          \"dimension_column_name\": \"device_info_id\"\n" +
			"        },\n" +
			"        {\n" +
			"          \"operator\": \"min\",\n" +
			"          \"event_column_name\": \"os_id\",\n" +
			"          \"compared_column_name\": \"app_ts\",\n" +
			"          \"dimension_column_name\": \"os_id\"\n" +
			"        },\n" +
			"        {\n" +
			"          \"operator\": \"min\",\n" +
			"          \"event_column_name\": \"country_id\",\n" +
			"          \"compared_column_name\": \"app_ts\",\n" +
			"          \"dimension_column_name\": \"country_id\"\n" +
			"        },\n" +
			"        {\n" +
			"          \"operator\": \"min\",\n" +
			"          \"event_column_name\": \"province_id\",\n" +
			"          \"compared_column_name\": \"app_ts\",\n" +
			"          \"dimension_column_name\": \"province_id\"\n" +
			"        },\n" +
			"        {\n" +
			"          \"operator\": \"min\",\n" +
			"          \"event_column_name\": \"city_id\",\n" +
			"          \"compared_column_name\": \"app_ts\",\n" +
			"          \"dimension_column_name\": \"city_id\"\n" +
			"        },\n" +
			"        {\n" +
			"          \"operator\": \"min\",\n" +
			"          \"event_column_name\": \"app_id\",\n" +
			"          \"compared_column_name\": \"app_ts\",\n" +
			"          \"dimension_column_name\": \"app_id\"\n" +
			"        },\n" +
			"        {\n" +
			"          \"operator\": \"min\",\n" +
			"          \"event_column_name\": \"utc_offset_minutes\",\n" +
			"          \"compared_column_name\": \"app_ts\",\n" +
			"          \"dimension_column_name\": \"utc_offset_minutes\"\n" +
			"        },\n" +
			"        {\n" +
			"          \"operator\": \"min\",\n" +
			"          \"event_column_name\": \"app_ts\",\n" +
			"          \"compared_column_name\": \"app_ts\",\n" +
			"          \"dimension_column_name\": \"app_ts\"\n" +
			"        }\n" +
			"      ],\n" +
			"      \"persisted\": true,\n" +
			"      \"db_table_ref\": \"install_device_ff\",\n" +
			"      \"transport_type\": \"\"\n" +
			"    },\n" +
			"    {\n" +
			"      \"value_source\": \"SDK\",\n" +
			"      \"persisted\": false,\n" +
			"      \"restrictions\": {\n" +
			"        \"length\": 256\n" +
			"      },\n" +
			"      \"shortname\": \"osp\",\n" +
			"      \"db_type\": \"VARCHAR\",\n" +
			"      \"column_name\": \"os_platform\",\n" +
			"      \"required\": true,\n" +
			"      \"transport_type\": \"STRING\"\n" +
			"    },\n" +
			"    {\n" +
			"      \"value_source\": \"SDK\",\n" +
			"      \"persisted\": false,\n" +
			"      \"restrictions\": {\n" +
			"        \"length\": 256\n" +
			"      },\n" +
			"      \"shortname\": \"osn\",\n" +
			"      \"db_type\": \"VARCHAR\",\n" +
			"      \"column_name\": \"os_name\",\n" +
			"      \"required\": false,\n" +
			"      \"transport_type\": \"STRING\"\n" +
			"    },\n" +
			"    {\n" +
			"      \"restrictions\": {},\n" +
			"      \"shortname\": \"\",\n" +
			"      \"db_type\": \"INTEGER\",\n" +
			"      \"value_source\": \"DIMENSION_TABLE\",\n" +
			"      \"db_table_ref_column_id\": \"os_id\",\n" +
			"      \"column_name\": \"os_id\",\n" +
			"      \"column_constraints\": \"ENCODE lzo\",\n" +
			"      \"db_table_ref_column_joins\": [\n" +
			"        {\n" +
			"          \"event_column_name\": \"os_name\",\n" +
			"          \"dimension_column_name\": \"os_name\"\n" +
			"        },\n" +
			"        {\n" +
			"          \"event_column_name\": \"os_platform\",\n" +
			"          \"dimension_column_name\": \"os_platform\"\n" +
			"        }\n" +
			"      ],\n" +
			"      \"required\": false,\n" +
			"      \"persisted\": true,\n" +
			"      \"db_table_ref\": \"os_d\",\n" +
			"      \"transport_type\": \"\"\n" +
			"    },\n" +
			"    {\n" +
			"      \"value_source\": \"SDK\",\n" +
			"      \"persisted\": false,\n" +
			"      \"restrictions\": {\n" +
			"        \"pattern\": \"^[a-z0-9_]*$\",\n" +
			"        \"length\": 64,\n" +
			"        \"length_min\": 1\n" +
			"      },\n" +
			"      \"shortname\": \"et\",\n" +
			"      \"db_type\": \"\",\n" +
			"      \"column_name\": \"event_type\",\n" +
			"      \"required\": true,\n" +
			"      \"transport_type\": \"STRING\"\n" +
			"    },\n" +
			"    {\n" +
			"      \"value_source\": \"ETL\",\n" +
			"      \"persisted\": false,\n" +
			"      \"restrictions\": {},\n" +
			"      \"shortname\": \"ets\",\n" +
			"      \"db_type\": \"TIMESTAMP\",\n" +
			"      \"column_name\": \"etl_ts\",\n" +
			"      \"required\": true,\n" +
			"      \"transport_type\": \"\"\n" +
			"    },\n" +
			"    {\n" +
			"      \"value_source\": \"SDK\",\n" +
			"      \"persisted\": false,\n" +
			"      \"restrictions\": {\n" +
			"        \"valid_values\": [\n" +
			"          \"dev\",\n" +
			"          \"stage\",\n" +
			"          \"prod\"\n" +
			"        ],\n" +
			"        \"length_min\": 1\n" +
			"      },\n" +
			"      \"shortname\": \"env\",\n" +
			"      \"db_type\": \"\",\n" +
			"      \"column_name\": \"env\",\n" +
			"      \"required\": true,\n" +
			"      \"transport_type\": \"STRING\"\n" +
			"    },\n" +
			"    {\n" +
			"      \"value_source\": \"SDK\",\n" +
			"      \"persisted\": true,\n" +
			"      \"restrictions\": {\n" +
			"        \"range\": [\n" +
			"          0\n" +
			"        ]\n" +
			"      },\n" +
			"      \"shortname\": \"si\",\n" +
			"      \"db_type\": \"INTEGER\",\n" +
			"      \"column_name\": \"session_id\",\n" +
			"      \"required\": true,\n" +
			"      \"transport_type\": \"INTEGER\"\n" +
			"    },\n" +
			"    {\n" +
			"      \"value_source\": \"SDK\",\n" +
			"      \"persisted\": false,\n" +
			"      \"restrictions\": {\n" +
			"        \"pattern\": \"^[a-z0-9_]*$\",\n" +
			"        \"length\": 64,\n" +
			"        \"length_min\": 1\n" +
			"      },\n" +
			"      \"shortname\": \"pi\",\n" +
			"      \"db_type\": \"\",\n" +
			"      \"column_name\": \"partner_id\",\n" +
			"      \"required\": true,\n" +
			"      \"transport_type\": \"STRING\"\n" +
			"    },\n" +
			"    {\n" +
			"      \"value_source\": \"DEVELOPER\",\n" +
			"      \"persisted\": false,\n" +
			"      \"restrictions\": {\n" +
			"        \"length\": 36,\n" +
			"        \"length_min\": 1\n" +
			"      },\n" +
			"      \"shortname\": \"dpi\",\n" +
			"      \"db_type\": \"VARCHAR\",\n" +
			"      \"column_name\": \"developer_player_id\",\n" +
			"      \"required\": false,\n" +
			"      \"transport_type\": \"STRING\"\n" +
			"    },\n" +
			"    {\n" +
			"      \"column_name\": \"player_id\",\n" +
			"      \"restrictions\": {},\n" +
			"      \"shortname\": \"\",\n" +
			"      \"value_source\": \"DIMENSION_TABLE\",\n" +
			"      \"db_table_ref_column_id\": \"player_id\",\n" +
			"      \"db_type\": \"INTEGER\",\n" +
			"      \"column_constraints\": \"ENCODE lzo\",\n" +
			"      \"db_table_ref_column_joins\": [\n" +
			"        {\n" +
			"          \"event_column_name\": \"developer_player_id\",\n" +
			"          \"dimension_column_name\": \"developer_player_id\"\n" +
			"        }\n" +
			"      ],\n" +
			"      \"required\": false,\n" +
			"      \"db_table_ref_column_data\": [\n" +
			"        {\n" +
			"          \"operator\": \"min\",\n" +
			"          \"event_column_name\": \"device_info_id\",\n" +
			"          \"compared_column_name\": \"app_ts\",\n" +
			"          \"dimension_column_name\": \"device_info_id\"\n" +
			"        },\n" +
			"        {\n" +
			"          \"operator\": \"min\",\n" +
			"          \"event_column_name\": \"device_id\",\n" +
			"          \"compared_column_name\": \"app_ts\",\n" +
			"          \"dimension_column_name\": \"device_id\"\n" +
			"        },\n" +
			"        {\n" +
			"          \"operator\": \"min\",\n" +
			"          \"event_column_name\": \"os_id\",\n" +
			"          \"compared_column_name\": \"app_ts\",\n" +
			"          \"dimension_column_name\": \"os_id\"\n" +
			"        },\n" +
			"        {\n" +
			"          \"operator\": \"min\",\n" +
			"          \"event_column_name\": \"country_id\",\n" +
			"          \"compared_column_name\": \"app_ts\",\n" +
			"          \"dimension_column_name\": \"country_id\"\n" +
			"        },\n" +
			"        {\n" +
			"          \"operator\": \"min\",\n" +
			"          \"event_column_name\": \"province_id\",\n" +
			"          \"compared_column_name\": \"app_ts\",\n" +
			"          \"dimension_column_name\": \"province_id\"\n" +
			"        },\n" +
			"        {\n" +
			"          \"operator\": \"min\",\n" +
			"          \"event_column_name\": \"city_id\",\n" +
			"          \"compared_column_name\": \"app_ts\",\n" +
			"          \"dimension_column_name\": \"city_id\"\n" +
			"        },\n" +
			"        {\n" +
			"          \"operator\": \"min\",\n" +
			"          \"event_column_name\": \"app_id\",\n" +
			"          \"compared_column_name\": \"app_ts\",\n" +
			"          \"dimension_column_name\": \"app_id\"\n" +
			"        },\n" +
			"        {\n" +
			"          \"operator\": \"min\",\n" +
			"          \"event_column_name\": \"utc_offset_minutes\",\n" +
			"          \"compared_column_name\": \"app_ts\",\n" +
			"          \"dimension_column_name\": \"utc_offset_minutes\"\n" +
			"        },\n" +
			"        {\n" +
			"          \"operator\": \"min\",\n" +
			"          \"event_column_name\": \"app_ts\",\n" +
			"          \"compared_column_name\": \"app_ts\",\n" +
			"          \"dimension_column_name\": \"app_ts\"\n" +
			"        }\n" +
			"      ],\n" +
			"      \"persisted\": true,\n" +
			"      \"db_table_ref\": \"install_user_ff\",\n" +
			"      \"transport_type\": \"\"\n" +
			"    },\n" +
			"    {\n" +
			"      \"value_source\": \"SDK\",\n" +
			"      \"persisted\": false,\n" +
			"      \"restrictions\": {\n" +
			"        \"length\": 256\n" +
			"      },\n" +
			"      \"shortname\": \"sig\",\n" +
			"      \"db_type\": \"\",\n" +
			"      \"column_name\": \"signature\",\n" +
			"      \"required\": true,\n" +
			"      \"transport_type\": \"STRING\"\n" +
			"    },\n" +
			"    {\n" +
			"      \"value_source\": \"DEVELOPER\",\n" +
			"      \"persisted\": false,\n" +
			"      \"restrictions\": {\n" +
			"        \"length\": 256\n" +
			"      },\n" +
			"      \"shortname\": \"fid\",\n" +
			"      \"db_type\": \"VARCHAR\",\n" +
			"      \"column_name\": \"funnel_id\",\n" +
			"      \"required\": false,\n" +
			"      \"transport_type\": \"STRING\"\n" +
			"    },\n" +
			"    {\n" +
			"      \"value_source\": \"DEVELOPER\",\n" +
			"      \"persisted\": false,\n" +
			"      \"restrictions\": {\n" +
			"        \"length\": 256\n" +
			"      },\n" +
			"      \"shortname\": \"fstep\",\n" +
			"      \"db_type\": \"VARCHAR\",\n" +
			"      \"column_name\": \"funnel_step\",\n" +
			"      \"required\": false,\n" +
			"      \"transport_type\": \"STRING\"\n" +
			"    },\n" +
			"    {\n" +
			"      \"value_source\": \"DEVELOPER\",\n" +
			"      \"persisted\": false,\n" +
			"      \"restrictions\": {\n" +
			"        \"length\": 256\n" +
			"      },\n" +
			"      \"shortname\": \"fp\",\n" +
			"      \"db_type\": \"VARCHAR\",\n" +
			"      \"column_name\": \"funnel_path\",\n" +
			"      \"required\": false,\n" +
			"      \"transport_type\": \"STRING\"\n" +
			"    },\n" +
			"    {\n" +
			"      \"persisted\": true,\n" +
			"      \"db_table_ref_column_joins\": [\n" +
			"        {\n" +
			"          \"event_column_name\": \"funnel_id\",\n" +
			"          \"dimension_column_name\": \"funnel_name\"\n" +
			"        },\n" +
			"        {\n" +
			"          \"event_column_name\": \"funnel_step\",\n" +
			"          \"dimension_column_name\": \"funnel_step_name\"\n" +
			"        },\n" +
			"        {\n" +
			"          \"event_column_name\": \"funnel_path\",\n" +
			"          \"dimension_column_name\": \"funnel_path_name\"\n" +
			"        }\n" +
			"      ],\n" +
			"      \"restrictions\": {},\n" +
			"      \"shortname\": \"\",\n" +
			"      \"db_type\": \"INTEGER\",\n" +
			"      \"db_table_ref\": \"funnel_d\",\n" +
			"      \"required\": false,\n" +
			"      \"column_name\": \"funnel_skey\",\n" +
			"      \"value_source\": \"DIMENSION_TABLE\",\n" +
			"      \"db_table_ref_column_id\": \"funnel_skey\",\n" +
			"      \"transport_type\": \"\"\n" +
			"    },\n" +
			"    {\n" +
			"      \"value_source\": \"DEVELOPER\",\n" +
			"      \"persisted\": false,\n" +
			"      \"restrictions\": {\n" +
			"        \"length\": 64,\n" +
			"        \"length_min\": 1\n" +
			"      },\n" +
			"      \"shortname\": \"ei\",\n" +
			"      \"db_type\": \"VARCHAR\",\n" +
			"      \"column_name\": \"experiment_id\",\n" +
			"      \"required\": false,\n" +
			"      \"transport_type\": \"STRING\"\n" +
			"    },\n" +
			"    {\n" +
			"      \"value_source\": \"DEVELOPER\",\n" +
			"      \"persisted\": false,\n" +
			"      \"restrictions\": {\n" +
			"        \"length\": 64,\n" +
			"        \"length_min\": 1\n" +
			"      },\n" +
			"      \"shortname\": \"exv\",\n" +
			"      \"db_type\": \"VARCHAR\",\n" +
			"      \"column_name\": \"experiment_variant\",\n" +
			"      \"required\": false,\n" +
			"      \"transport_type\": \"STRING\"\n" +
			"    },\n" +
			"    {\n" +
			"      \"persisted\": true,\n" +
			"      \"db_table_ref_column_joins\": [\n" +
			"        {\n" +
			"          \"event_column_name\": \"experiment_id\",\n" +
			"          \"dimension_column_name\": \"experiment_name\"\n" +
			"        },\n" +
			"        {\n" +
			"          \"event_column_name\": \"experiment_variant\",\n" +
			"          \"dimension_column_name\": \"experiment_variant\"\n" +
			"        }\n" +
			"      ],\n" +
			"      \"restrictions\": {},\n" +
			"      \"shortname\": \"\",\n" +
			"      \"db_type\": \"INTEGER\",\n" +
			"      \"db_table_ref\": \"experiment_d\",\n" +
			"      \"required\": false,\n" +
			"      \"column_name\": \"experiment_skey\",\n" +
			"      \"value_source\": \"DIMENSION_TABLE\",\n" +
			"      \"db_table_ref_column_id\": \"experiment_skey\",\n" +
			"      \"transport_type\": \"\"\n" +
			"    },\n" +
			"    {\n" +
			"      \"value_source\": \"SDK\",\n" +
			"      \"persisted\": false,\n" +
			"      \"restrictions\": {\n" +
			"        \"length\": 32,\n" +
			"        \"length_min\": 1\n" +
			"      },\n" +
			"      \"shortname\": \"sv\",\n" +
			"      \"db_type\": \"VARCHAR\",\n" +
			"      \"column_name\": \"sdk_version\",\n" +
			"      \"required\": true,\n" +
			"      \"transport_type\": \"STRING\"\n" +
			"    },\n" +
			"    {\n" +
			"      \"persisted\": true,\n" +
			"      \"db_table_ref_column_joins\": [\n" +
			"        {\n" +
			"          \"event_column_name\": \"sdk_version\",\n" +
			"          \"dimension_column_name\": \"sdk_version\"\n" +
			"        }\n" +
			"      ],\n" +
			"      \"restrictions\": {},\n" +
			"      \"shortname\": \"\",\n" +
			"      \"db_type\": \"INTEGER\",\n" +
			"      \"db_table_ref\": \"sdk_version_d\",\n" +
			"      \"required\": false,\n" +
			"      \"column_name\": \"sdk_version_id\",\n" +
			"      \"value_source\": \"DIMENSION_TABLE\",\n" +
			"      \"db_table_ref_column_id\": \"sdk_version_id\",\n" +
			"      \"transport_type\": \"\"\n" +
			"    },\n" +
			"    {\n" +
			"      \"value_source\": \"SDK\",\n" +
			"      \"persisted\": false,\n" +
			"      \"restrictions\": {\n" +
			"        \"length\": 32,\n" +
			"        \"length_min\": 1\n" +
			"      },\n" +
			"      \"shortname\": \"svc\",\n" +
			"      \"db_type\": \"VARCHAR\",\n" +
			"      \"column_name\": \"sdk_version_config\",\n" +
			"      \"required\": true,\n" +
			"      \"transport_type\": \"STRING\"\n" +
			"    },\n" +
			"    {\n" +
			"      \"persisted\": true,\n" +
			"      \"db_table_ref_column_joins\": [\n" +
			"        {\n" +
			"          \"event_column_name\": \"sdk_version_config\",\n" +
			"          \"dimension_column_name\": \"sdk_version_config\"\n" +
			"        }\n" +
			"      ],\n" +
			"      \"restrictions\": {},\n" +
			"      \"shortname\": \"\",\n" +
			"      \"db_type\": \"INTEGER\",\n" +
			"      \"db_table_ref\": \"sdk_version_config_d\",\n" +
			"      \"required\": false,\n" +
			"      \"column_name\": \"sdk_version_config_id\",\n" +
			"      \"value_source\": \"DIMENSION_TABLE\",\n" +
			"      \"db_table_ref_column_id\": \"sdk_version_config_id\",\n" +
			"      \"transport_type\": \"\"\n" +
			"    },\n" +
			"    {\n" +
			"      \"column_constraints\": \"ENCODE lzo\",\n" +
			"      \"persisted\": true,\n" +
			"      \"restrictions\": {\n" +
			"        \"range\": [\n" +
			"          -720,\n" +
			"          720\n" +
			"        ]\n" +
			"      },\n" +
			"      \"shortname\": \"uom\",\n" +
			"      \"required\": false,\n" +
			"      \"column_name\": \"utc_offset_minutes\",\n" +
			"      \"value_source\": \"SDK\",\n" +
			"      \"transport_type\": \"SHORT\",\n" +
			"      \"db_type\": \"SMALLINT\"\n" +
			"    }\n" +
			"  ],\n" +
			"  \"realtime_handlers\": [],\n" +
			"  \"adapters\": [\n" +
			"    {\n" +
			"      \"data\": {\n" +
			"        \"high_priority_threshold\": 10,\n" +
			"        \"event_storage_limit\": 10240,\n" +
			"        \"high_priority_events_droppable\": true,\n" +
			"        \"batch_compression_enabled\": false,\n" +
			"        \"batch_compression_level\": -1,\n" +
			"        \"event_processing_triggers\": {\n" +
			"          \"trigger_events\": [\n" +
			"            \"launch_f\",\n" +
			"            \"purchase_f\"\n" +
			"          ],\n" +
			"          \"time_till_batch_sending_to_server\": 60,\n" +
			"          \"number_of_events_in_queue_flush_threshold\": 20,\n" +
			"          \"send_cooldown\": 1,\n" +
			"          \"max_acceptable_queue_size\": 100\n" +
			"        },\n" +
			"        \"max_events_per_batch_send\": 30\n" +
			"      },\n" +
			"      \"enabled\": true,\n" +
			"      \"adapter_identifier\": \"nxsignal\",\n" +
			"      \"logging_level\": \"debug\"\n" +
			"    }\n" +
			"  ]\n" +
			"}";

	/**
	 * Holding the application context rather than the Activity means this static field does not
	 * keep that Activity reachable after it finishes. It stays null until loggingStart runs past
	 * the external-module check, and action passes it to NXToySessionManager.getInstance on every
	 * report.
	 */
	private static Context applicationContext = null;
	
	/**
	 * Set to true by loggingStart when the manifest carries a non-empty NPAccountMapApiKey, and
	 * never cleared by any code here. While it is true, both reporting methods log a debug line
	 * and return before building a field map, so NxSignal receives nothing from this class.
	 */
	private static boolean IS_USING_MAP_EXTERNAL_ENV = false;
	
	
	/**
	 * Decides between the external map module and the built-in NxSignal reporter, then starts the
	 * latter. The manifest check comes first, so when an external key exists none of the static
	 * state below is touched and NxSignal is never started. If the check throws, the exception is
	 * printed and startup continues as if no key were present. Each call repeats the whole
	 * sequence, so a second call overwrites the service id and calls NxSignal.start again.
	 */
	public static void loggingStart(Activity activity, String serviceID){
		
		// The try covers only the manifest lookup. The NxSignal setup below runs outside it, so
		// any exception thrown there is not caught in this method and reaches the caller.
		try {
			// GET_META_DATA asks the package manager to fill in the metaData bundle of the
			// returned ApplicationInfo; without that flag the bundle is left empty and the next
			// line would throw a NullPointerException into the catch. getApplicationInfo declares
			// the checked NameNotFoundException, which the catch below also absorbs.
			android.content.pm.ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),  PackageManager.GET_META_DATA);
			
			// Reads the manifest meta-data entry named NPAccountMapApiKey. Bundle.getString yields
			// null when the entry is absent or holds a non-string value. If the application
			// declares no meta-data at all, metaData itself is null, the call throws, and the
			// catch treats that the same as having no key.
			String apiKey =appInfo.metaData.getString("NPAccountMapApiKey");
			
			// an external map module is configured, so the built-in one stays off
			if(apiKey != null && apiKey.length() > 0 ){
				// Only a non-null key with at least one character counts here. An entry whose
				// value has length 0 leaves the built-in reporter enabled, while a value such as
				// "abc" (length 3) switches it off for the rest of the process.
				IS_USING_MAP_EXTERNAL_ENV = true;
				// Returning here skips the assignments to serviceIdForMap and applicationContext,
				// so both keep their initial values in external mode. The reporting methods never
				// read them in that mode, because they return on the flag first.
				return;
			}
		} catch (Exception e) {
			// Any exception from the lookup is only printed, including NameNotFoundException or
			// the NullPointerException from a missing meta-data bundle. The flag stays false and
			// execution falls through to start NxSignal, so a broken manifest lookup enables the
			// built-in reporter rather than disabling reporting.
			e.printStackTrace();
		}
		
		
		// Assigned only after the external check has passed, so it always reflects the service id
		// of the latest call that went on to start NxSignal. The value is stored as given, and a
		// null id would be put into the field maps as null.
		serviceIdForMap = serviceID;
		// Taken from the activity so the stored context outlives that activity. action later uses
		// it to reach the session manager when it builds the toy_user_id field.
		applicationContext = activity.getApplicationContext();
		// A new options object is built on every call, so settings from an earlier start are not
		// carried over. Only the four setters below shape it before it is handed to
		// NxSignal.start.
		NxSignalOptions options = new NxSignalOptions();
		// The schema's config_server_url and api_server_url maps each have prod, dev and stage
		// entries, and its env parameter lists dev, stage and prod as valid values. prod is the
		// one chosen here, with no switch to the others anywhere in this class.
		options.setEnvironment("prod");
		// This class never reports launch_f itself, so launch events come only from this library
		// option. The schema defines launch_f with a required launch_type limited to app_open,
		// resume or awake, and lists launch_f with purchase_f as trigger events for the nxsignal
		// adapter.
		options.setAutoTrackLaunchEvents(true);
		// Turns off console echo of the library's own logs. The skip messages in this class go
		// through NXLog instead and are unaffected by this setting.
		options.setOutputLoggingToConsole(false);
		// Supplies the embedded schema. Both event names passed to reportCustomEvent here,
		// sdk_action_f and sdk_response_f, are keys under its events object, and the field-map
		// keys match those events' column_name entries, so renaming either side alone breaks the
		// match. Its adapter block sets batching to at most 30 events per send, a queue flush
		// threshold of 20 and a 60-second time until batch sending.
		options.setConfig(nxsignalConfig);
		// Runs after both static fields are set, so once it returns the reporting methods find the
		// service id and context they read. It receives the Activity itself, while only its
		// application context is kept in the static field.
		NxSignal.start(activity, NXSIGNAL_API_KEY, options);
		
	}
	
	/**
	 * @param map : no use 
	 */
	public static void action(String action, HashMap map){
		// Passes an empty json argument, so the map argument has no effect. The event carries only
		// the action, the service id and the user id.
		action(action, "");
	}
	/**
	 * Reports one sdk_action_f event with three string fields: the given action, the service id
	 * stored by loggingStart, and the current session's user number. It reads applicationContext,
	 * so calling it before loggingStart has stored a context passes null to
	 * NXToySessionManager.getInstance. The schema caps each of these columns at 64 characters and
	 * marks none of them required.
	 */
	public static void action(String action, String json){

		// Checked before any map is built or the session is read, so in external mode nothing here
		// touches NXToySessionManager or NxSignal.
		if(IS_USING_MAP_EXTERNAL_ENV){
			// Logged at debug level instead of reported, so a skipped action leaves a trace only
			// in the NXLog debug output.
			NXLog.debug("map is using external module. so skipped Toy Map Action.");
			return;
		}
		
		// A fresh map is built for each call, so fields from one report never carry into the next.
		// Its keys must equal the column_name values of sdk_action_f in the schema for the library
		// to match them.
		HashMap<String, Object> fields = new HashMap<String,Object>();
		if(json != null && !json.equals("")){
		}
		// Fills the action column, which the schema declares as VARCHAR with a 64-character length
		// restriction and not required.
		fields.put("action", action);
		// Reads the static id set by loggingStart, and holds its initial value until a start has
		// gone past the external check.
		fields.put("service_id",serviceIdForMap);
		// Prefixing the empty string converts the result of getNpsn to its string form, matching
		// the STRING transport type of toy_user_id: a value of 12345 becomes "12345". The session
		// is looked up on every call, so the id is the one current at report time, not at start.
		fields.put("toy_user_id",""+NXToySessionManager.getInstance(applicationContext).getSession().getNpsn());
		// sdk_action_f is declared in the schema with exactly these three parameters, each sourced
		// from the developer and persisted, with priority 1.
		NxSignal.reportCustomEvent("sdk_action_f", fields, null);
		
	}
	
	/**
	 * Reports how long one response took as an sdk_response_f event carrying the response text,
	 * the stored service id and the elapsed time. Unlike action, it reads no session or context,
	 * so only the service id depends on loggingStart having run. The unit of elapsedTime is
	 * whatever the caller measured in; nothing here converts it.
	 */
	public static void responseElapsedTime(String response,long elapsedTime){

		// Same guard as in action: in external mode the method returns before building a map or
		// calling NxSignal.
		if(IS_USING_MAP_EXTERNAL_ENV){
			// Debug-level trace naming this method, so a skipped timing report can be told apart
			// from a skipped action in the log.
			NXLog.debug("map is using external module. so skipped responseElapsedTime()");
			return;
		}
		
		// A new map for each report, with keys matching the three column_name entries of
		// sdk_response_f in the schema.
		HashMap<String, Object> fields = new HashMap<String,Object>();
		// Fills the response column, a VARCHAR with a 64-character length restriction in the
		// schema, not required.
		fields.put("response", response);
		// Reuses the service id recorded at start, sent under response_service_id because the
		// schema names this event's column differently from service_id in sdk_action_f.
		fields.put("response_service_id",serviceIdForMap);
		// The long is autoboxed to Long. The schema stores elapsed_time as BIGINT, which holds the
		// full long range, and gives INTEGER as its transport type with no range restriction.
		fields.put("elapsed_time", elapsedTime);
		// The event name must match the sdk_response_f key under events in the schema passed at
		// start; any other name would not match a declared event.
		NxSignal.reportCustomEvent("sdk_response_f", fields, null);
		
	}
	
}
