-- POS database schema (PostgreSQL), applied by DataUtil.migrateDatabase() on the local database.
-- Re-application is harmless: tables use CREATE TABLE IF NOT EXISTS, routines CREATE OR REPLACE
-- FUNCTION, seed rows INSERT ... ON CONFLICT DO NOTHING; a second run leaves the database as it is.
-- The file holds dollar-quoted bodies: run it whole (psql -f, or one JDBC Statement.execute of the
-- full text), never split on ';'.
-- Ids of the documents numbered on save are bigserial (<table>_id_seq, reset by the restore job);
-- other ids come from the cloud or from MAX(id) + 1. Routines called through {call name(...)} are
-- functions: pgjdbc turns the call into SELECT * FROM name(...), OUT parameters become result columns.

-- ---------------------------------------------------------------------------------------------
-- Tables
-- ---------------------------------------------------------------------------------------------
CREATE TABLE IF NOT EXISTS acc (
  id bigint, code varchar, name varchar, upid bigint, version bigint, accbal numeric, isheader boolean,
  acctype1_code varchar, acctype2_code varchar, dk varchar, level smallint, active boolean, created_at timestamp,
  updated_at timestamp, created_by bigint, updated_by bigint, isimport boolean, PRIMARY KEY (id)
);
CREATE TABLE IF NOT EXISTS acctype1 (
  code varchar, name varchar, updated_at timestamp, PRIMARY KEY (code)
);
CREATE TABLE IF NOT EXISTS acctype2 (
  code varchar, acctype1_code varchar, name varchar, dk varchar, updated_at timestamp, PRIMARY KEY (code)
);
CREATE TABLE IF NOT EXISTS aktif (
  aktif varchar, keterangan varchar, PRIMARY KEY (aktif)
);
CREATE TABLE IF NOT EXISTS batch (
  id bigint, created_at timestamp, sync_at timestamp, sync_status varchar, sid bigint, PRIMARY KEY (id)
);
CREATE TABLE IF NOT EXISTS batch_line (
  batch_id bigint, reftype varchar, refid bigint, s_id bigint, isvoid boolean,
  PRIMARY KEY (batch_id, reftype, refid)
);
CREATE TABLE IF NOT EXISTS bp (
  id bigint, code varchar, name varchar, greeting varchar, version bigint, saletax_code varchar,
  purctax_code varchar, srep_id bigint, anniversary date, taxedonpurc boolean, taxinconpurc boolean,
  taxedonsale boolean, taxinconsale boolean, taxregno varchar, vatregno varchar, vatregdate date,
  bankname varchar, bankaccno varchar, bankaccname varchar, email varchar, website varchar, note varchar,
  bpgrp1_id bigint, tag_id bigint, pricelvl_id bigint, collector_id bigint, active boolean, created_at timestamp,
  created_by bigint, updated_at timestamp, updated_by bigint, isimport boolean, coordinate varchar,
  taxnikno varchar, taxnikname varchar, cmpname varchar, bpstatusid varchar, isfavorit boolean, PRIMARY KEY (id)
);
CREATE TABLE IF NOT EXISTS bpaccount (
  id bigint, bp_id bigint, crc_id bigint, purctermtype varchar, saletermtype varchar, accap bigint, accar bigint,
  apduedays smallint, arduedays smallint, apdiscdays smallint, ardiscdays smallint, apearlydisc varchar,
  arearlydisc varchar, aplatecharge varchar, arlatecharge varchar, aplimitamt numeric, arlimitamt numeric,
  aplimitfreq smallint, arlimitfreq smallint, apbalance numeric, arbalance numeric, apbasebalance numeric,
  arbasebalance numeric, custdeposit numeric, vendordeposit numeric, isdefault boolean, updated_at timestamp,
  load varchar, PRIMARY KEY (id)
);
CREATE TABLE IF NOT EXISTS bpaddr (
  id bigint, bp_id bigint, name varchar, greeting varchar, address varchar, phone varchar, zipcode varchar,
  note varchar, isbilladdr boolean, isshipaddr boolean, regency_code varchar, province_code varchar,
  district_code varchar, created_at timestamp, created_by bigint, updated_at timestamp, updated_by bigint,
  PRIMARY KEY (id)
);
CREATE TABLE IF NOT EXISTS bpbptype (
  bptype_code varchar, bp_id bigint, bptypename varchar, PRIMARY KEY (bptype_code, bp_id)
);
CREATE TABLE IF NOT EXISTS bpcont (
  id bigint, bp_id bigint, name varchar, title varchar, address varchar, zipcode varchar, phone varchar,
  mobile varchar, private varchar, fax varchar, email varchar, im varchar, regency_code varchar,
  updated_at timestamp, PRIMARY KEY (id)
);
CREATE TABLE IF NOT EXISTS bpgrp1 (
  id bigint, code varchar, name varchar, level smallint, up_id bigint, active boolean, created_at timestamp,
  created_by bigint, updated_at timestamp, updated_by bigint, PRIMARY KEY (id)
);
CREATE TABLE IF NOT EXISTS bpgrp2 (
  id bigint, code varchar, name varchar, level smallint, up_id bigint, active boolean, created_at timestamp,
  created_by bigint, updated_at timestamp, updated_by bigint, PRIMARY KEY (id)
);
CREATE TABLE IF NOT EXISTS bpgrp3 (
  id bigint, code varchar, name varchar, level smallint, up_id bigint, active boolean, created_at timestamp,
  created_by bigint, updated_at timestamp, updated_by bigint, PRIMARY KEY (id)
);
CREATE TABLE IF NOT EXISTS bptype (
  code varchar, name varchar, PRIMARY KEY (code)
);
CREATE TABLE IF NOT EXISTS branch (
  id bigint, code varchar, name varchar, cmpname varchar, phone varchar, fax varchar, address varchar,
  taxregno varchar, vatregno varchar, custdeft_id bigint, regency_code varchar, active boolean, version bigint,
  created_at timestamp, created_by bigint, updated_at timestamp, updated_by bigint, PRIMARY KEY (id)
);
CREATE TABLE IF NOT EXISTS branch_meta (
  branch_id bigint, code varchar, value varchar, PRIMARY KEY (branch_id, code)
);
CREATE TABLE IF NOT EXISTS branchprv (
  branch_id bigint, grp_id bigint, enabled boolean, acsval varchar, PRIMARY KEY (branch_id, grp_id)
);
CREATE TABLE IF NOT EXISTS branchusr (
  id bigint, branch_id bigint, login varchar, name varchar, pin varchar, PRIMARY KEY (id, branch_id)
);
CREATE TABLE IF NOT EXISTS brand (
  id bigint, code varchar, name varchar, active boolean, created_at timestamp, created_by bigint,
  updated_at timestamp, updated_by bigint, PRIMARY KEY (id)
);
CREATE TABLE IF NOT EXISTS cadj (
  id bigserial, trxno varchar, trxdate timestamp, branch_id bigint, emp_id bigint, bp_id bigint, reftype varchar,
  refid bigint, trxtype varchar, xrefno varchar, version bigint, isdraft boolean, printcount smallint,
  isvoid boolean, status varchar, note varchar, note_emp varchar, isautogen boolean, created_at timestamp,
  created_by bigint, updated_at timestamp, updated_by bigint, crc_id bigint, excrate numeric, fisrate numeric,
  prj_id bigint, dept_id bigint, cash_id bigint, acc_cadj bigint, ismemorized boolean, memorizednote varchar,
  amount numeric, reserved_var1 varchar, reserved_var2 varchar, reserved_var3 varchar, reserved_int1 integer,
  reserved_int2 integer, reserved_int3 integer, reserved_num1 numeric, reserved_num2 numeric,
  reserved_num3 numeric, isprocess boolean, PRIMARY KEY (id)
);
CREATE TABLE IF NOT EXISTS cadjtype (
  code varchar, name varchar, PRIMARY KEY (code)
);
CREATE TABLE IF NOT EXISTS cash (
  id bigint, code varchar, name varchar, crc_id bigint, cashtype_code varchar, isautoreconcilein boolean,
  isautoreconcileout boolean, cashbal numeric, basecashbal numeric, outbal numeric, acc_id bigint,
  active boolean, created_at timestamp, created_by bigint, updated_at timestamp, updated_by bigint,
  PRIMARY KEY (id)
);
CREATE TABLE IF NOT EXISTS cashatype (
  code varchar, name varchar, PRIMARY KEY (code)
);
CREATE TABLE IF NOT EXISTS cashier (
  id bigint, code varchar, cash_id bigint, name varchar, branch_id bigint, wh_id bigint, cashbranch_id bigint,
  active boolean, version smallint, is_used boolean, created_at timestamp, created_by bigint,
  updated_at timestamp, updated_by bigint, PRIMARY KEY (id)
);
CREATE TABLE IF NOT EXISTS cashprv (
  cash_id bigint, grp_id bigint, enabled boolean, acsval varchar, PRIMARY KEY (cash_id, grp_id)
);
CREATE TABLE IF NOT EXISTS cashtype (
  code varchar, name varchar, updated_at timestamp, PRIMARY KEY (code)
);
CREATE TABLE IF NOT EXISTS cctype (
  cctype varchar, cctypedesc varchar, active boolean, dc varchar, PRIMARY KEY (cctype)
);
CREATE TABLE IF NOT EXISTS channel (
  id bigint, code varchar, name varchar, pricelvl_id bigint, color varchar, ispos boolean, active boolean,
  created_at timestamp, created_by bigint, updated_at timestamp, updated_by bigint, PRIMARY KEY (id)
);
CREATE TABLE IF NOT EXISTS chgitem (
  id bigserial, trxno varchar, trxdate timestamp, branch_id bigint, bp_id bigint, srep_id bigint,
  posses_id bigint, cashier_id bigint, totalpoin numeric, note varchar, isvoid boolean, created_at timestamp,
  created_by bigint, updated_at timestamp, updated_by bigint, saldopoin numeric, sisapoin numeric,
  cmpname varchar, cmpownername varchar, cmpaddr varchar, cmpphone varchar, cmpcity varchar, cmptaxregno varchar,
  cmpvatregno varchar, cmpvatregdate date, formserno varchar, PRIMARY KEY (id)
);
CREATE TABLE IF NOT EXISTS chgitemd (
  chgitem_id bigint, dno smallint, wh_id bigint, item_id bigint, pid varchar, qty numeric, unit bigint,
  conv numeric, redeem_id bigint, qtypoin numeric, PRIMARY KEY (chgitem_id, dno)
);
CREATE TABLE IF NOT EXISTS city (
  code varchar, name varchar, active boolean, updated_at timestamp, PRIMARY KEY (code)
);
CREATE TABLE IF NOT EXISTS cleandata (
  reftype varchar, refid bigint
);
CREATE TABLE IF NOT EXISTS cmp (
  id bigint, crc_id bigint, name varchar, address varchar, regency_code varchar, phone varchar, fax varchar,
  zipcode varchar, startdate date, fiscalyear smallint, ownername varchar, ownertaxregno varchar,
  formserno varchar, taxregno varchar, vatregno varchar, vatregdate date, costtype varchar, logo varchar,
  logonota bytea, PRIMARY KEY (id)
);
CREATE TABLE IF NOT EXISTS crc (
  id bigint, code varchar, name varchar, symbol varchar, excrate numeric, fisrate numeric, isdefault boolean,
  ratetype varchar, active boolean, created_at timestamp, created_by bigint, updated_at timestamp,
  updated_by bigint, PRIMARY KEY (id)
);
CREATE TABLE IF NOT EXISTS credsinfo (
  id bigint, client_id varchar, client_secret varchar, cmpname varchar, email varchar, mailpasswd varchar,
  cashier_id bigint, device_license varchar, license_expired timestamp, plan varchar, plan_trial boolean,
  plan_expired timestamp, serial_number varchar, pin varchar, username varchar, password varchar,
  PRIMARY KEY (id)
);
CREATE TABLE IF NOT EXISTS cstr (
  id bigserial, trxno varchar, trxdate timestamp, branch_id bigint, emp_id bigint, reftype varchar, refid bigint,
  xrefno varchar, trxtype varchar, version bigint, isdraft boolean, printcount smallint, isvoid boolean,
  status varchar, note varchar, note_emp varchar, created_at timestamp, created_by bigint, updated_at timestamp,
  updated_by bigint, cash_id1 bigint, cash_id2 bigint, excrate1 numeric, excrate2 numeric, amount1 numeric,
  amount2 numeric, ismemorized boolean, memorizednote varchar, reserved_var1 varchar, reserved_var2 varchar,
  reserved_var3 varchar, reserved_int1 integer, reversed_int2 integer, reserved_int3 integer,
  reserved_num1 numeric, reserved_num2 numeric, reserved_num3 numeric, isautogen boolean, dept_id bigint,
  prj_id bigint, isprocess boolean, cmpname varchar, cmpownername varchar, cmpaddr varchar, cmpphone varchar,
  cmpcity varchar, cmptaxregno varchar, cmpvatregno varchar, cmpvatregdate date, formserno varchar,
  PRIMARY KEY (id)
);
CREATE TABLE IF NOT EXISTS database (
  id bigint, email varchar, password varchar, name varchar, dbname varchar, dbhost varchar, jasperhost varchar,
  serial_number varchar, status varchar, ischoose boolean, PRIMARY KEY (id)
);
CREATE TABLE IF NOT EXISTS dealtype (
  id bigint, code varchar, name varchar, PRIMARY KEY (id)
);
CREATE TABLE IF NOT EXISTS defa (
  code varchar, acc_id bigint, PRIMARY KEY (code)
);
CREATE TABLE IF NOT EXISTS dept (
  id bigint, code varchar, name varchar, note varchar, level smallint, upid bigint, version bigint,
  active boolean, created_at timestamp, created_by bigint, updated_at timestamp, updated_by bigint,
  PRIMARY KEY (id)
);
CREATE TABLE IF NOT EXISTS dg_item (
  id bigint, dg_code varchar, item_id bigint, dg_value numeric, dg_type varchar, PRIMARY KEY (id)
);
CREATE TABLE IF NOT EXISTS dg_sale (
  id bigserial, trxno varchar, trxdate timestamp, sale_id bigint, saled_no smallint, dg_item_id bigint,
  dg_cust_name varchar, dg_cust_code1 varchar, dg_cust_code2 varchar, dg_cust_code3 varchar, dg_ref1 varchar,
  dg_ref2 varchar, dg_ref3 varchar, dg_status varchar, dg_sale_note varchar, dg_serial_number varchar,
  qty bigint, dg_value numeric, dg_cogs numeric, dg_price numeric, dgjmlkwh numeric, dgtarif varchar,
  dgdaya varchar, dgppj numeric, dgamount numeric, dgadmfree numeric, dgmaterai numeric, dgppn numeric, nometer varchar, noref1 varchar,
  noref2 varchar, created_at timestamp, updated_at timestamp, PRIMARY KEY (id)
);
CREATE TABLE IF NOT EXISTS edc (
  id bigint, code varchar, cash_id bigint, name varchar, note varchar, surcpayto varchar, branch_id bigint,
  active boolean, isdigital boolean, PRIMARY KEY (id)
);
CREATE TABLE IF NOT EXISTS edcsurc (
  id bigint, edcsurcno varchar, edc_id bigint, cctype varchar, cctypedesc varchar, mdrexp varchar,
  surcexp varchar, mdracc_id bigint, surcacc_id bigint, edcsurctype varchar, PRIMARY KEY (id, edc_id)
);
CREATE TABLE IF NOT EXISTS emailmeta (
  id bigint, reftype varchar, refid bigint, email varchar, PRIMARY KEY (id)
);
CREATE TABLE IF NOT EXISTS emp (
  id bigint, code varchar, regency_code varchar, name varchar, address varchar, zipcode varchar, phone varchar,
  mobile varchar, email varchar, active boolean, version bigint, created_at timestamp, created_by bigint,
  updated_at timestamp, updated_by bigint, PRIMARY KEY (id)
);
CREATE TABLE IF NOT EXISTS gateway (
  id bigint, code varchar, name varchar, base_url varchar, active boolean, created_at timestamp,
  updated_at timestamp, PRIMARY KEY (id)
);
CREATE TABLE IF NOT EXISTS grp (
  id bigint, code varchar, name varchar, active boolean, updated_at timestamp, PRIMARY KEY (id)
);
CREATE TABLE IF NOT EXISTS grpprv (
  grp_id bigint, obj_code varchar, acstype varchar, enabled boolean, acsval varchar, updated_at timestamp,
  PRIMARY KEY (grp_id, obj_code, acstype)
);
CREATE TABLE IF NOT EXISTS item (
  id bigint, code varchar, name1 varchar, name2 varchar, version bigint, brand_id bigint, itemtype_code varchar,
  usepid boolean, uniquepid boolean, itemgrp1_id bigint, accinv bigint, acccost bigint, accsale bigint,
  accsret bigint, isstock boolean, ispurc boolean, issale boolean, ismfg boolean, unitdesc varchar,
  purcqtymin numeric, qtymin numeric, qtymax numeric, qtyreorder numeric, qtypo numeric, qtyso numeric,
  qtywip numeric, note varchar, pousepid boolean, sousepid boolean, active boolean, purcunit bigint,
  saleunit bigint, stockunit bigint, costtype varchar, isimport boolean, created_at timestamp, created_by bigint,
  updated_at timestamp, updated_by bigint, PRIMARY KEY (id)
);
CREATE TABLE IF NOT EXISTS item_branch (
  id bigint, item_id bigint, branch_id bigint, created_at timestamp, created_by bigint, updated_at timestamp,
  updated_by bigint, PRIMARY KEY (id)
);
CREATE TABLE IF NOT EXISTS item_favorite (
  id bigint, item_id bigint, favpage smallint, favnumber smallint, branch_id bigint, isvoid boolean,
  isupload boolean, updated_at timestamp, PRIMARY KEY (id, item_id)
);
CREATE TABLE IF NOT EXISTS itembarcode (
  id bigint, item_id bigint, idx smallint, unit bigint, barcode varchar, updated_at timestamp, PRIMARY KEY (id)
);
CREATE TABLE IF NOT EXISTS itemexplode (
  item_id bigint, qty numeric, unit bigint, conv numeric, price numeric, PRIMARY KEY (item_id)
);
CREATE TABLE IF NOT EXISTS itemgrp1 (
  id bigint, code varchar, name varchar, level smallint, up_id bigint, itemtype_code varchar, accinv bigint,
  acccost bigint, accsale bigint, accsret bigint, isimport boolean, ispos boolean, active boolean,
  created_at timestamp, created_by bigint, updated_at timestamp, updated_by bigint, PRIMARY KEY (id)
);
CREATE TABLE IF NOT EXISTS itempos (
  item_id bigint, vcode varchar, vcolor varchar, note varchar, ispos boolean, created_at timestamp,
  created_by bigint, updated_at timestamp, updated_by bigint, PRIMARY KEY (item_id)
);
CREATE TABLE IF NOT EXISTS itempurctax (
  item_id bigint, idx smallint, tax_code varchar, calcmtd varchar, PRIMARY KEY (item_id, idx)
);
CREATE TABLE IF NOT EXISTS itemsaletax (
  id bigint, item_id bigint, idx smallint, tax_code varchar, calcmtd varchar, PRIMARY KEY (id)
);
CREATE TABLE IF NOT EXISTS itemsupplier (
  item_id bigint, bp_id bigint, leadtime smallint, delivetime smallint, esttime smallint, isdefault boolean,
  created_at timestamp, created_by bigint, updated_at timestamp, updated_by bigint, PRIMARY KEY (item_id, bp_id)
);
CREATE TABLE IF NOT EXISTS itemtype (
  code varchar, name varchar, isstock boolean, ispurc boolean, issale boolean, ismfg boolean, usepid boolean,
  uniquepid boolean, sousepid boolean, pousepid boolean, idx bigint, updated_at timestamp, PRIMARY KEY (code)
);
CREATE TABLE IF NOT EXISTS layout (
  layoutid varchar, layoutdesc varchar, PRIMARY KEY (layoutid)
);
CREATE TABLE IF NOT EXISTS lisensi (
  id bigint, serial_number varchar, expdate date, email varchar, deviceinfo varchar, devicetype varchar,
  item varchar, cmpname varchar, created_at timestamp, PRIMARY KEY (id)
);
CREATE TABLE IF NOT EXISTS local (
  localid varchar, printid varchar, printdesc varchar, PRIMARY KEY (localid)
);
CREATE TABLE IF NOT EXISTS logtrans (
  id bigserial, trxno varchar, reftype varchar, refid bigint, created_at timestamp, created_by bigint,
  ip varchar, app varchar, status varchar, note varchar, isupload boolean, PRIMARY KEY (id)
);
CREATE TABLE IF NOT EXISTS lunas (
  lunas varchar, lunasdesc varchar, PRIMARY KEY (lunas)
);
CREATE TABLE IF NOT EXISTS masterchg (
  id bigint, source_id bigint, source_code varchar, table_name varchar, type varchar, created_at timestamp,
  PRIMARY KEY (id)
);
CREATE TABLE IF NOT EXISTS midtrans_payment_log (
  id bigserial, sale_id bigint, so_id bigint, trxno varchar, order_id varchar, transaction_id varchar,
  url_qrcode varchar, transaction_status varchar, amount numeric, created_at timestamp, updated_at timestamp,
  PRIMARY KEY (id)
);
CREATE TABLE IF NOT EXISTS model (
  code varchar, name varchar, updated_at timestamp, PRIMARY KEY (code)
);
CREATE TABLE IF NOT EXISTS modul (
  code varchar, name varchar, isinstalled boolean, PRIMARY KEY (code)
);
CREATE TABLE IF NOT EXISTS ncount (
  code varchar, transcode varchar, sitecode varchar, periodecode varchar, startno integer, endno integer,
  curno integer, nolen smallint, PRIMARY KEY (code)
);
CREATE TABLE IF NOT EXISTS ncountp (
  code varchar, periodecode varchar, curno integer, PRIMARY KEY (code, periodecode)
);
CREATE TABLE IF NOT EXISTS obj (
  code varchar, name varchar, mnemonic varchar, up_code varchar, modul_code varchar, level smallint,
  enabled boolean, submodul_code varchar, type varchar, updated_at timestamp, PRIMARY KEY (code)
);
CREATE TABLE IF NOT EXISTS objacl (
  obj_code varchar, acstype varchar, enabled boolean, acsval varchar, updated_at timestamp,
  PRIMARY KEY (obj_code, acstype)
);
CREATE TABLE IF NOT EXISTS pid (
  item_id bigint, wh_id bigint, pid varchar, qty numeric, unit bigint, listprice numeric, discexp varchar,
  avgcost numeric, sale_id bigint, cons_id bigint, cons_dno smallint, PRIMARY KEY (pid)
);
CREATE TABLE IF NOT EXISTS pkgassort (
  id bigint, code varchar, name varchar, item_id bigint, branch_id bigint, created_by bigint,
  created_at timestamp, updated_by bigint, updated_at timestamp, note varchar, isactive boolean,
  PRIMARY KEY (id)
);
CREATE TABLE IF NOT EXISTS pkgassortd (
  pkgassort_id bigint, selection_id bigint, qty numeric, dno smallint, PRIMARY KEY (pkgassort_id, selection_id)
);
CREATE TABLE IF NOT EXISTS pkgassrt_branch (
  pkgassort_id bigint, branch_id bigint, PRIMARY KEY (pkgassort_id, branch_id)
);
CREATE TABLE IF NOT EXISTS plugin (
  code varchar, isinstalled boolean, PRIMARY KEY (code)
);
CREATE TABLE IF NOT EXISTS pmtd (
  id bigint, idx integer, code varchar, name varchar, cash_id bigint, mdrexp numeric, mdracc bigint,
  surcexp numeric, surcacc bigint, branch_id bigint, settledays integer, mdrchrg numeric, active boolean,
  PRIMARY KEY (id)
);
CREATE TABLE IF NOT EXISTS pmtdbrh (
  id bigint, pmtd_id bigint, branch_id bigint, PRIMARY KEY (id)
);
CREATE TABLE IF NOT EXISTS pmtdintg (
  id bigint, pmtd_id bigint, gateway_id bigint, created_at timestamp, updated_at timestamp, PRIMARY KEY (id)
);
CREATE TABLE IF NOT EXISTS poinstock (
  id bigserial PRIMARY KEY, bp_id bigint, qty_upload numeric, active boolean
);
CREATE TABLE IF NOT EXISTS pointcard (
  id bigserial, trxno varchar, trxdate timestamp, expdate timestamp, poinrule_id bigint, redeem_id bigint,
  bp_id bigint, totalqty numeric, refid bigint, refno varchar, reftype varchar, refdno smallint, type varchar,
  isvoid boolean, created_at timestamp, created_by bigint, updated_at timestamp, updated_by bigint,
  qty_upload numeric, posses_id bigint, PRIMARY KEY (id)
);
CREATE TABLE IF NOT EXISTS pointcarditem (
  id bigserial, pointcard_id bigint, item_id bigint, qty numeric, refdno smallint, PRIMARY KEY (id)
);
CREATE TABLE IF NOT EXISTS pointrule (
  id bigint, code varchar, name varchar, priority smallint, pointype_code varchar, ismultiple boolean,
  amount numeric, qtypoin numeric, isbranch boolean, isbpgrp1 boolean, isperiode boolean, active boolean,
  isvoid boolean, created_at timestamp, created_by bigint, updated_at timestamp, updated_by bigint,
  startdate timestamp, enddate timestamp, minamt numeric, istargetitem boolean, istargetitemgrp1 boolean,
  istargetbrand boolean, istargetallitem boolean, isactiveperiod boolean, periodtype_code varchar, xday smallint,
  xyear smallint, PRIMARY KEY (id)
);
CREATE TABLE IF NOT EXISTS pointruled (
  pointrule_id bigint, type varchar, value bigint, PRIMARY KEY (pointrule_id, type, value)
);
CREATE TABLE IF NOT EXISTS pointruleitem (
  pointrule_id bigint, dno smallint, item_id bigint, qtymin numeric, unit bigint, conv numeric, qtypoin numeric,
  PRIMARY KEY (pointrule_id, dno)
);
CREATE TABLE IF NOT EXISTS pointstockin (
  id bigint, bp_id bigint, expdate timestamp, qty numeric, qtyuse numeric, qtyavail numeric, qty_upload numeric,
  qtyuse_upload numeric, qtyavail_upload numeric, qty_total numeric, qtyuse_total numeric,
  qtyavail_total numeric, active boolean, bcstatus varchar, created_at timestamp, updated_at timestamp,
  PRIMARY KEY (id)
);
CREATE TABLE IF NOT EXISTS pointstockout (
  id bigint, bp_id bigint, qty numeric, pointcard_id bigint, pointcardno varchar, pointstockin_id bigint,
  bcstatus varchar, created_at timestamp, updated_at timestamp, PRIMARY KEY (id)
);
CREATE TABLE IF NOT EXISTS pointype (
  code varchar, name varchar, PRIMARY KEY (code)
);
CREATE TABLE IF NOT EXISTS posses (
  id bigserial, trxno varchar, trxdate timestamp, cashier_id bigint, emp_id bigint, shift varchar,
  starttime timestamp, endtime timestamp, startbal numeric, endbal numeric, totin numeric, totout numeric,
  iscollected boolean, usr_id bigint, endcash numeric, totactualcash numeric, totdiffcash numeric,
  created_at timestamp, created_by bigint, updated_at timestamp, updated_by bigint, printdate date, cash numeric,
  debit numeric, credit numeric, other numeric, voucher numeric, totalsret numeric, total numeric, dp numeric,
  pelunasan numeric, cashvoid numeric, totoutminus numeric, countsale numeric, countvoid numeric,
  nontunaivoid numeric, debitvoid numeric, creditvoid numeric, othervoid numeric, vouchervoid numeric,
  potongdpvoid numeric, totaltax numeric, totaldisc numeric, totalsurcharge numeric, subtotalbeftax numeric,
  nontunaitotal numeric, nontunaitotalsurch numeric, crc_id bigint, cashnon numeric, dpnon numeric,
  pelunasannon numeric, totalnon numeric, totalsalecash numeric, dpsale numeric, dpso numeric, surcsale numeric,
  surcso numeric, rcvsale numeric, rcvso numeric, totalsale numeric, totalso numeric, totalsaleso numeric,
  cashin numeric, cashout numeric, rounding numeric, PRIMARY KEY (id)
);
CREATE TABLE IF NOT EXISTS price (
  item_id bigint, pricelvl_id bigint, crc_id bigint, price1 numeric, discexp1 varchar, price2 numeric,
  discexp2 varchar, price3 numeric, discexp3 varchar, pricedate date, lastpurcprice numeric, lastavgcost numeric,
  updated_at timestamp, updated_by bigint, PRIMARY KEY (item_id, pricelvl_id, crc_id)
);
CREATE TABLE IF NOT EXISTS pricelvl (
  id bigint, code varchar, name varchar, active boolean, updated_at timestamp, PRIMARY KEY (id)
);
CREATE TABLE IF NOT EXISTS project (
  id bigint, code varchar, name varchar, emp_id bigint, bp_id bigint, upid bigint, startdate date, enddate date,
  completion numeric, level smallint, active boolean, version bigint, created_at timestamp, created_by bigint,
  updated_at timestamp, updated_by bigint, PRIMARY KEY (id)
);
CREATE TABLE IF NOT EXISTS promo (
  id bigint, code varchar, type varchar, rabat_id bigint, isactive boolean, isbranch boolean, branch_id bigint,
  isperiode boolean, startdate date, enddate date, istime boolean, starttime time, endtime time, isdow boolean,
  dowexp varchar, isbpgrp1 boolean, bpgrp1_id bigint, isminamt boolean, minamt numeric, isseatlimit boolean,
  seatlimit integer, seatlimit_type varchar, istargetitem boolean, item_id bigint, istargetitgrp1 boolean,
  itemgrp1_id bigint, istargetbrand boolean, brand_id bigint, istargetvendor boolean, vendor_id bigint,
  ispersonallimit boolean, personallimit integer, personallimit_type varchar, ispayment boolean,
  payment_type varchar, isminqty boolean, minqty numeric, isminqtymultiply boolean, priority smallint,
  dealtype_id bigint, isdealsameitem boolean, ispriceoveride boolean, item_discexp varchar, item_price numeric,
  isbonusitem boolean, isotheritem boolean, isallitem boolean, iskupon boolean, ispoint boolean,
  custpoint_id bigint, isluckyprize boolean, prize_every integer, created_by bigint, created_at timestamp,
  updated_by bigint, updated_at timestamp, name varchar, isdiskon boolean, deal_item_id bigint, deal_qty numeric,
  reqrtype varchar, offertype varchar, maxqty numeric, ismaxqty boolean, promo_cat varchar, note varchar,
  ismulti boolean, isvoid boolean, apply_after_minlimit boolean, use_product_condition boolean, pmtd_id varchar,
  target_reward varchar, target_bpgrp1 varchar, ispmtd boolean, istargetallitem boolean, inv_discexp varchar,
  promodisp varchar, PRIMARY KEY (id)
);
CREATE TABLE IF NOT EXISTS promo_multi (
  id bigint, promo_id bigint, type varchar, value bigint, isreq boolean, isdeal boolean, created_by bigint,
  created_at timestamp, updated_by bigint, updated_at timestamp, PRIMARY KEY (id)
);
CREATE TABLE IF NOT EXISTS promod (
  promo_id bigint, type varchar, value bigint, PRIMARY KEY (promo_id, type, value)
);
CREATE TABLE IF NOT EXISTS qtyprice (
  id bigint, item_id bigint, idx smallint, qty numeric, unit bigint, conv numeric, crc_id bigint, price numeric,
  created_at timestamp, created_by bigint, updated_at timestamp, updated_by bigint, PRIMARY KEY (id)
);
CREATE TABLE IF NOT EXISTS rband (
  rptid varchar, rowno smallint, bandtype varchar, bandtext varchar, bandopt varchar, PRIMARY KEY (rptid, rowno)
);
CREATE TABLE IF NOT EXISTS rcv (
  id bigserial, trxno varchar, trxdate timestamp, branch_id bigint, emp_id bigint, bp_id bigint, reftype varchar,
  refid bigint, trxtype varchar, isdraft boolean, printcount smallint, isvoid boolean, status varchar,
  note varchar, isautogen boolean, created_at timestamp, created_by bigint, updated_at timestamp,
  updated_by bigint, ismemorized boolean, memorizednote varchar, isrecurring boolean, recur_id bigint,
  recur_dno smallint, crc_id bigint, excrate numeric, fisrate numeric, totrcvamt numeric, totbasercvamt numeric,
  totpaidamt numeric, totbasepaidamt numeric, overrcvamt numeric, baseoverrcvamt numeric, reserved_var1 varchar,
  reserved_var2 varchar, reserved_var3 varchar, reserved_int1 integer, reserved_int2 integer,
  reserved_int3 integer, reserved_num1 numeric, reserved_num2 numeric, reserved_num3 numeric, iscontra boolean,
  isautogendp boolean, xrefno varchar, note_emp varchar, prj_id bigint, dept_id bigint, isprocess boolean,
  rcvamt numeric, chgamt numeric, posses_id bigint, totsurcamt numeric, totmdramt numeric, taxregno varchar,
  vatregno varchar, vatregdate date, cmpname varchar, cmpownername varchar, cmpaddr varchar, cmpphone varchar,
  cmpcity varchar, cmptaxregno varchar, cmpvatregno varchar, cmpvatregdate date, formserno varchar,
  PRIMARY KEY (id)
);
CREATE TABLE IF NOT EXISTS rcvd (
  rcv_id bigint, dno smallint, crc_id bigint, excrate numeric, fisrate numeric, amount numeric, dnote varchar,
  rcvdmtd varchar, refid bigint, mdrexp numeric, mdramt numeric, surcexp numeric, track_no varchar,
  card_no varchar, surcamt numeric, PRIMARY KEY (rcv_id, dno)
);
CREATE TABLE IF NOT EXISTS redeem (
  id bigint, code varchar, name varchar, redeemtype_code varchar, amount numeric, qtypoin numeric,
  isbranch boolean, isbpgrp1 boolean, isperiode boolean, active boolean, isvoid boolean, startdate timestamp,
  enddate timestamp, acc_sout bigint, created_at timestamp, created_by bigint, updated_at timestamp,
  updated_by bigint, PRIMARY KEY (id)
);
CREATE TABLE IF NOT EXISTS redeemd (
  redeem_id bigint, type varchar, value bigint, PRIMARY KEY (redeem_id, type, value)
);
CREATE TABLE IF NOT EXISTS redeemitem (
  redeem_id bigint, dno smallint, item_id bigint, qty numeric, unit bigint, conv numeric, qtypoin numeric,
  PRIMARY KEY (redeem_id, dno)
);
CREATE TABLE IF NOT EXISTS redeemtype (
  code varchar, name varchar, PRIMARY KEY (code)
);
CREATE TABLE IF NOT EXISTS reftype (
  code varchar, name varchar, PRIMARY KEY (code)
);
CREATE TABLE IF NOT EXISTS reg (
  modul_code varchar, code varchar, name varchar, value varchar, isvisible boolean, valeditor varchar,
  type varchar, note varchar, "index" integer, updated_at timestamp, PRIMARY KEY (code)
);
CREATE TABLE IF NOT EXISTS reg_districts (
  code varchar, regency_code varchar, name varchar, active boolean, PRIMARY KEY (code)
);
CREATE TABLE IF NOT EXISTS reg_provinces (
  code varchar, name varchar, active boolean, PRIMARY KEY (code)
);
CREATE TABLE IF NOT EXISTS reg_regencies (
  code varchar, province_code varchar, name varchar, active boolean, PRIMARY KEY (code)
);
CREATE TABLE IF NOT EXISTS rekap (
  no smallint, wh_id bigint, item_id bigint, itemname varchar, qty numeric, qtyx numeric, unit bigint,
  baseprice numeric, listprice numeric, discexp varchar, discamt numeric, tax_code varchar, taxamt numeric,
  subtotal numeric, note varchar, noterow integer, PRIMARY KEY (item_id)
);
CREATE TABLE IF NOT EXISTS rpar (
  rptid varchar, rparid varchar, rparfunc varchar, rparreset varchar, rparexp varchar, rparalign varchar,
  rpardesc varchar, rparformat varchar, PRIMARY KEY (rptid, rparid)
);
CREATE TABLE IF NOT EXISTS rpt (
  rptid varchar, rptdesc varchar, paperwidth smallint, paperheight smallint, pagecols smallint,
  pagerows smallint, limitpage boolean, marginleft smallint, marginright smallint, margintop smallint,
  marginbottom smallint, font varchar, fontsize smallint, cpi smallint, lpi smallint, ullastdet boolean,
  detailrow smallint, detailmin smallint, detailmax smallint, tbctxt varchar, nulldetfill boolean,
  nulldtlfill boolean, nulldtltxt varchar, sendlf boolean, sendff boolean, initcodes varchar, printlogo boolean,
  rptgroup varchar, PRIMARY KEY (rptid)
);
CREATE TABLE IF NOT EXISTS rvar (
  rptid varchar, rvarid varchar, rvardesc varchar, rvardataset varchar, rvardstype varchar, rvardsname varchar,
  rvarfield varchar, rvarlen smallint, rvaralign varchar, rvarformat varchar, PRIMARY KEY (rptid, rvarid)
);
CREATE TABLE IF NOT EXISTS sadj (
  id bigserial, trxno varchar, trxdate timestamp, branch_id bigint, emp_id bigint, bp_id bigint, reftype varchar,
  refid bigint, trxtype varchar, sadjmtd varchar, isdraft boolean, printcount smallint, isvoid boolean,
  status varchar, note varchar, acc_sadj bigint, ismemorized boolean, memorizednote varchar,
  reserved_var1 varchar, reserved_var2 varchar, reserved_var3 varchar, reserved_int1 integer,
  reserved_int2 integer, reserved_int3 integer, reserved_num1 numeric, reserved_num2 numeric,
  reserved_num3 numeric, isautogen boolean, created_at timestamp, created_by bigint, updated_at timestamp,
  updated_by bigint, approvedby varchar, wh_id bigint, prj_id bigint, dept_id bigint, note_emp varchar,
  PRIMARY KEY (id)
);
CREATE TABLE IF NOT EXISTS sadjd (
  sadj_id bigint, dno smallint, item_id bigint, wh_id bigint, pid varchar, qty numeric, unit bigint,
  conv numeric, qtyx numeric, oldcost numeric, newcost numeric, prj_id bigint, dept_id bigint, dnote varchar,
  PRIMARY KEY (sadj_id, dno)
);
CREATE TABLE IF NOT EXISTS sale (
  id bigserial, trxno varchar, trxdate timestamp, branch_id bigint, emp_id bigint, bp_id bigint, reftype varchar,
  refid bigint, trxtype varchar, version bigint, isdraft boolean, printcount smallint, isvoid boolean,
  status varchar, note varchar, created_at timestamp, created_by bigint, updated_at timestamp, updated_by bigint,
  taxed boolean, taxinc boolean, crc_id bigint, excrate numeric, fisrate numeric, billaddr varchar,
  shipaddr varchar, subtotal numeric, basesubtotal numeric, discexp varchar, discamt numeric,
  basediscamt numeric, taxamt numeric, basetaxamt numeric, basefistaxamt numeric, total numeric,
  basetotal numeric, posses_id bigint, cashier_id bigint, dpamt numeric, paidamt numeric, paystatus varchar,
  isimport boolean, isautogen boolean, settledate date, ismemorized boolean, memorizednote varchar,
  isrecurring boolean, recur_id bigint, recur_dno smallint, reserved_var1 varchar, reserved_var2 varchar,
  reserved_var3 varchar, reserved_int1 integer, reserved_int2 integer, reserved_int3 integer,
  reserved_num1 numeric, reserved_num2 numeric, reserved_num3 numeric, taxsaleno varchar, taxsaledate date,
  acc_loss bigint, isposted boolean, taxnikno varchar, taxnikname varchar, xrefno varchar, rounding numeric,
  channel_id bigint, dept_id bigint, prj_id bigint, note_emp varchar, wh_id bigint, acc_ar bigint,
  acc_cash bigint, termtype varchar, duedays smallint, cash_id bigint, srep_id bigint, coordinate varchar,
  gopay_transaction_id varchar, gopay_url_qrcode varchar, gopay_transaction_status varchar, isdownload boolean,
  totrcvamt numeric, isprocess boolean, active boolean, isreview boolean, revid bigint, kbname varchar,
  channelname varchar, dpp numeric, bcstatus varchar, taxregno varchar, vatregno varchar, vatregdate date,
  cmpname varchar, cmpownername varchar, cmpaddr varchar, cmpphone varchar, cmpcity varchar, cmptaxregno varchar,
  cmpvatregno varchar, cmpvatregdate date, cmpfax varchar, branchname varchar, formserno varchar,
  totdebitamt numeric, totcreditamt numeric, tototheramt numeric, totvcramt numeric, totmdramt numeric,
  totsurcamt numeric, totdpamt numeric, dccardno varchar, cccardno varchar, cctrefno varchar, taxableamt numeric,
  totgopayamt numeric, totalitem numeric, totalqty numeric, saldopoin numeric, poinredeem numeric,
  poinperoleh numeric, sisapoin numeric, pmtd1_id bigint, pmtd2_id bigint, pmtd3_id bigint, pmtd4_id bigint,
  pmtd1amt numeric, pmtd2amt numeric, pmtd3amt numeric, pmtd4amt numeric, chgamtpaid numeric,
  desctotqtyitem varchar, midtrans_order_id varchar, midtrans_transaction_id varchar, midtrans_url_qrcode varchar,
  midtrans_transaction_status varchar, PRIMARY KEY (id)
);
CREATE TABLE IF NOT EXISTS salebns (
  sale_id bigint, dno smallint, wh_id bigint, item_id bigint, qty numeric, unit bigint, pid varchar,
  conv numeric, qtyx numeric, cost numeric, promo_id bigint, manual boolean, PRIMARY KEY (sale_id, dno)
);
CREATE TABLE IF NOT EXISTS salecrcv (
  id bigserial, sale_id bigint, pmtd_id bigint, rcvamt numeric, cash_id bigint, card_no varchar,
  track_no varchar, mdrexp numeric, mdramt numeric, surcexp numeric, surcamt numeric, note varchar,
  PRIMARY KEY (id)
);
CREATE TABLE IF NOT EXISTS saled (
  sale_id bigint, dno smallint, item_id bigint, wh_id bigint, item_code varchar, itemname varchar, pid varchar,
  dnote varchar, prj_id bigint, dept_id bigint, sq_id bigint, sq_dno smallint, so_id bigint, so_dno smallint,
  deo_id bigint, deo_dno smallint, deli_id bigint, deli_dno smallint, qtysret numeric, qty numeric, unit bigint,
  unit_desc varchar, conv numeric, qtyx numeric, cost numeric, baseprice numeric, listprice numeric,
  discexp varchar, discamt numeric, totaldiscamt numeric, disc2amt numeric, totaldisc2amt numeric,
  tax_code varchar, taxableamt numeric, taxamt numeric, totaltaxamt numeric, basetotaltaxamt numeric,
  basefistotaltaxamt numeric, subtotal numeric, basesubtotal numeric, tax_code2 varchar, calcmtd2 varchar,
  taxableamt2 numeric, taxamt2 numeric, totaltaxamt2 numeric, basetotaltaxamt2 numeric,
  basefistotaltaxamt2 numeric, tax_code3 varchar, calcmtd3 varchar, taxableamt3 numeric, taxamt3 numeric,
  totaltaxamt3 numeric, basetotaltaxamt3 numeric, basefistotaltaxamt3 numeric, tax_code4 varchar,
  calcmtd4 varchar, taxableamt4 numeric, taxamt4 numeric, totaltaxamt4 numeric, basetotaltaxamt4 numeric,
  basefistotaltaxamt4 numeric, isbonus boolean, isautogen boolean, isreview boolean, sreqreqdate date,
  brand_id bigint, itemgrp1_id bigint, PRIMARY KEY (sale_id, dno)
);
CREATE TABLE IF NOT EXISTS salepkgassort (
  sale_id bigint, saled_dno smallint, pkgassort_id bigint, selection_id bigint, item_id bigint, qty numeric,
  unit bigint, conv numeric, wh_id bigint, cost numeric,
  PRIMARY KEY (sale_id, saled_dno, pkgassort_id, selection_id, item_id)
);
CREATE TABLE IF NOT EXISTS salepoint (
  id bigserial, sale_id bigint, saledno smallint, pointrule_id bigint, redeem_id bigint, item_id bigint,
  pointype varchar, qty numeric, discexp varchar, PRIMARY KEY (id)
);
CREATE TABLE IF NOT EXISTS salepointd (
  sale_id bigint, saledno smallint, pointrule_id bigint, item_id bigint, id bigserial, PRIMARY KEY (id)
);
CREATE TABLE IF NOT EXISTS salepromo (
  id bigserial, sale_id bigint, saledno smallint, promo_id bigint, promo_qty numeric, promo_role varchar,
  bp_id bigint, item_id bigint, item_code varchar, itemname varchar, promo_cat varchar, deal_mode varchar,
  PRIMARY KEY (id)
);
CREATE TABLE IF NOT EXISTS saletype (
  code varchar, name varchar, PRIMARY KEY (code)
);
CREATE TABLE IF NOT EXISTS selection (
  id bigint, code varchar, name varchar, created_by bigint, created_at timestamp, updated_by bigint,
  updated_at timestamp, note varchar, isactive boolean, PRIMARY KEY (id)
);
CREATE TABLE IF NOT EXISTS selectiond (
  selection_id bigint, dno smallint, item_id bigint, PRIMARY KEY (selection_id, dno, item_id)
);
CREATE TABLE IF NOT EXISTS sendemail (
  id bigint, sendemaildate date, PRIMARY KEY (id)
);
CREATE TABLE IF NOT EXISTS sendemaild (
  sendemail_id bigint, sendemaild_dno smallint, msg varchar, created_by bigint, created_at timestamp,
  PRIMARY KEY (sendemail_id, sendemaild_dno)
);
CREATE TABLE IF NOT EXISTS so (
  id bigserial, trxno varchar, trxdate timestamp, branch_id bigint, emp_id bigint, bp_id bigint, reftype varchar,
  refid bigint, trxtype varchar, version bigint, isdraft boolean, printcount smallint, isvoid boolean,
  status varchar, note varchar, active boolean, created_at timestamp, created_by bigint, updated_at timestamp,
  updated_by bigint, taxed boolean, taxinc boolean, crc_id bigint, excrate numeric, fisrate numeric,
  billaddr varchar, shipaddr varchar, srep_id bigint, subtotal numeric, basesubtotal numeric, discexp varchar,
  discamt numeric, basediscamt numeric, taxamt numeric, basetaxamt numeric, basefistaxamt numeric,
  totmdramt numeric, totsurcamt numeric, total numeric, basetotal numeric, dpamt numeric, ismemorized boolean,
  memorizednote varchar, ship_id bigint, reserved_var1 varchar, reserved_var2 varchar, reserved_var3 varchar,
  reserved_int1 integer, reserved_int2 integer, reserved_int3 integer, reserved_num1 numeric,
  reserved_num2 numeric, reserved_num3 numeric, isautogen boolean, coordinate varchar, xrefno varchar,
  reqdtime timestamp, channel_id bigint, statstrx_id bigint, dept_id bigint, prj_id bigint, wh_id bigint,
  note_emp varchar, isprocess boolean, isdownload boolean, bcstatus varchar, cmpname varchar,
  cmpownername varchar, cmpaddr varchar, cmpphone varchar, cmpcity varchar, cmptaxregno varchar,
  cmpvatregno varchar, cmpvatregdate date, formserno varchar, taxableamt numeric,
  midtrans_order_id varchar, midtrans_transaction_id varchar, midtrans_url_qrcode varchar,
  midtrans_transaction_status varchar, PRIMARY KEY (id)
);
CREATE TABLE IF NOT EXISTS sod (
  so_id bigint, dno smallint, item_id bigint, wh_id bigint, itemname varchar, pid varchar, cost numeric,
  qtyondo numeric, qtyxondo numeric, qtydelivered numeric, qtyxdelivered numeric, qtybo numeric, qtyxbo numeric,
  dnote varchar, prj_id bigint, dept_id bigint, sq_id bigint, sq_dno smallint, reqdate date, qty numeric,
  unit bigint, conv numeric, qtyx numeric, baseprice numeric, listprice numeric, discexp varchar,
  discamt numeric, totaldiscamt numeric, disc2amt numeric, totaldisc2amt numeric, tax_code varchar,
  taxableamt numeric, taxamt numeric, totaltaxamt numeric, basetotaltaxamt numeric, basefistotaltaxamt numeric,
  subtotal numeric, basesubtotal numeric, tax_code2 varchar, calcmtd2 varchar, taxableamt2 numeric,
  taxamt2 numeric, totaltaxamt2 numeric, basetotaltaxamt2 numeric, basefistotaltaxamt2 numeric,
  tax_code3 varchar, calcmtd3 varchar, taxableamt3 numeric, taxamt3 numeric, totaltaxamt3 numeric,
  basetotaltaxamt3 numeric, basefistotaltaxamt3 numeric, tax_code4 varchar, calcmtd4 varchar,
  taxableamt4 numeric, taxamt4 numeric, totaltaxamt4 numeric, basetotaltaxamt4 numeric,
  basefistotaltaxamt4 numeric, PRIMARY KEY (so_id, dno)
);
CREATE TABLE IF NOT EXISTS spaid (
  rcv_id bigint, dno smallint, refno varchar, reftype varchar, refid bigint, crc_id bigint, excrate numeric,
  fisrate numeric, amount numeric, dnote varchar, dept_id bigint, prj_id bigint, isfiscal boolean,
  PRIMARY KEY (rcv_id, dno)
);
CREATE TABLE IF NOT EXISTS srep (
  id bigint, code varchar, regency_code varchar, name varchar, status varchar, address varchar, zipcode varchar,
  phone varchar, mobile varchar, email varchar, active boolean, created_at timestamp, created_by bigint,
  updated_at timestamp, updated_by bigint, passwd varchar, PRIMARY KEY (id)
);
CREATE TABLE IF NOT EXISTS sreq (
  id bigserial, trxno varchar, trxdate timestamp, branch_id bigint, emp_id bigint, reftype varchar, refid bigint,
  trxtype varchar, version bigint, isdraft boolean, printcount smallint, isvoid boolean, status varchar,
  note varchar, created_at timestamp, created_by bigint, updated_at timestamp, updated_by bigint,
  reserved_var1 varchar, reserved_var2 varchar, reserved_var3 varchar, reserved_int1 integer,
  reserved_int2 integer, reserved_int3 integer, reserved_num1 numeric, reserved_num2 numeric,
  reserved_num3 numeric, isautogen boolean, checkedby varchar, approvedby bigint, active boolean, xrefno varchar,
  prj_id bigint, dept_id bigint, note_emp varchar, isprocess boolean, totalitem numeric, totalqty numeric,
  bcstatus varchar, cmpname varchar, cmpownername varchar, cmpaddr varchar, cmpphone varchar, cmpcity varchar,
  cmptaxregno varchar, cmpvatregno varchar, cmpvatregdate date, empname varchar, PRIMARY KEY (id)
);
CREATE TABLE IF NOT EXISTS sreqd (
  sreq_id bigint, dno smallint, wh_id bigint, item_id bigint, itemname varchar, pid varchar, qty numeric,
  unit bigint, conv numeric, qtyx numeric, qtyordered numeric, qtyreject numeric, dnote varchar, reqdate date,
  prj_id bigint, dept_id bigint, PRIMARY KEY (sreq_id, dno)
);
CREATE TABLE IF NOT EXISTS sret (
  id bigserial, trxno varchar, trxdate timestamp, branch_id bigint, emp_id bigint, bp_id bigint, reftype varchar,
  refid bigint, trxtype varchar, version bigint, isdraft boolean, printcount smallint, isvoid boolean,
  status varchar, note varchar, created_at timestamp, created_by bigint, updated_at timestamp, updated_by bigint,
  taxed boolean, taxinc boolean, crc_id bigint, excrate numeric, fisrate numeric, billaddr varchar,
  shipaddr varchar, subtotal numeric, basesubtotal numeric, discexp varchar, discamt numeric,
  basediscamt numeric, taxamt numeric, basetaxamt numeric, basefistaxamt numeric, total numeric,
  basetotal numeric, posses_id bigint, cashier_id bigint, dpamt numeric, paidamt numeric, paystatus varchar,
  isimport boolean, isautogen boolean, settledate date, ismemorized boolean, memorizednote varchar,
  isrecurring boolean, recur_id bigint, recur_dno smallint, reserved_var1 varchar, reserved_var2 varchar,
  reserved_var3 varchar, reserved_int1 integer, reserved_int2 integer, reserved_int3 integer,
  reserved_num1 numeric, reserved_num2 numeric, reserved_num3 numeric, taxsaleno varchar, taxsaledate date,
  acc_loss bigint, isposted boolean, taxnikno varchar, taxnikname varchar, xrefno varchar, rounding numeric,
  channel_id bigint, dept_id bigint, prj_id bigint, note_emp varchar, wh_id bigint, acc_ar bigint,
  acc_cash bigint, termtype varchar, duedays smallint, cash_id bigint, srep_id bigint, coordinate varchar,
  gopay_transaction_id varchar, gopay_url_qrcode varchar, gopay_transaction_status varchar, isdownload boolean,
  totrcvamt numeric, isprocess boolean, active boolean, isreview boolean, revid bigint, kbname varchar,
  channelname varchar, dpp numeric, bcstatus varchar, taxregno varchar, vatregno varchar, vatregdate date,
  cmpname varchar, cmpownername varchar, cmpaddr varchar, cmpphone varchar, cmpcity varchar, cmptaxregno varchar,
  cmpvatregno varchar, cmpvatregdate date, cmpfax varchar, branchname varchar, formserno varchar,
  totdebitamt numeric, totcreditamt numeric, tototheramt numeric, totvcramt numeric, totmdramt numeric,
  totsurcamt numeric, totdpamt numeric, dccardno varchar, cccardno varchar, cctrefno varchar, taxableamt numeric,
  totgopayamt numeric, totalitem numeric, totalqty numeric, saldopoin numeric, poinredeem numeric,
  poinperoleh numeric, sisapoin numeric, pmtd1_id bigint, pmtd2_id bigint, pmtd3_id bigint, pmtd4_id bigint,
  pmtd1amt numeric, pmtd2amt numeric, pmtd3amt numeric, pmtd4amt numeric, chgamtpaid numeric,
  desctotqtyitem varchar, sale_id bigint, PRIMARY KEY (id)
);
CREATE TABLE IF NOT EXISTS sretd (
  sret_id bigint, dno smallint, item_id bigint, wh_id bigint, item_code varchar, itemname varchar, pid varchar,
  dnote varchar, prj_id bigint, dept_id bigint, sq_id bigint, sq_dno smallint, so_id bigint, so_dno smallint,
  deo_id bigint, deo_dno smallint, deli_id bigint, deli_dno smallint, qtysret numeric, qty numeric, unit bigint,
  unit_desc varchar, conv numeric, qtyx numeric, cost numeric, baseprice numeric, listprice numeric,
  discexp varchar, discamt numeric, totaldiscamt numeric, disc2amt numeric, totaldisc2amt numeric,
  tax_code varchar, taxableamt numeric, taxamt numeric, totaltaxamt numeric, basetotaltaxamt numeric,
  basefistotaltaxamt numeric, subtotal numeric, basesubtotal numeric, tax_code2 varchar, calcmtd2 varchar,
  taxableamt2 numeric, taxamt2 numeric, totaltaxamt2 numeric, basetotaltaxamt2 numeric,
  basefistotaltaxamt2 numeric, tax_code3 varchar, calcmtd3 varchar, taxableamt3 numeric, taxamt3 numeric,
  totaltaxamt3 numeric, basetotaltaxamt3 numeric, basefistotaltaxamt3 numeric, tax_code4 varchar,
  calcmtd4 varchar, taxableamt4 numeric, taxamt4 numeric, totaltaxamt4 numeric, basetotaltaxamt4 numeric,
  basefistotaltaxamt4 numeric, isbonus boolean, isautogen boolean, isreview boolean, sreqreqdate date,
  brand_id bigint, itemgrp1_id bigint, sale_id bigint, sale_dno smallint, PRIMARY KEY (sret_id, dno)
);
CREATE TABLE IF NOT EXISTS statstrx (
  id bigint, code varchar, name varchar, created_at timestamp, created_by bigint, updated_at timestamp,
  updated_by bigint, PRIMARY KEY (id)
);
CREATE TABLE IF NOT EXISTS stock (
  item_id bigint, wh_id bigint, location varchar, qty numeric, pid varchar NOT NULL DEFAULT '', avgcost numeric,
  qtymin numeric, qtymax numeric, qtyreorder numeric, qtyx numeric, qtypo numeric, qtyxpo numeric, qtyso numeric,
  qtyxso numeric, qtydefect numeric, qtyxdefect numeric, expdate date, totcost numeric, active boolean,
  opname_date timestamp, opname_usr_id bigint, opname_emp_id bigint, _xt boolean, subtotal numeric,
  lastupdate timestamp, updated_at timestamp, PRIMARY KEY (item_id, wh_id, pid)
);
CREATE TABLE IF NOT EXISTS sync_history (
  id bigserial PRIMARY KEY, sync_key varchar, status varchar, sync_at timestamp
);
CREATE TABLE IF NOT EXISTS syncstatus (
  sync_key varchar PRIMARY KEY, sync_at timestamp
);
CREATE TABLE IF NOT EXISTS tag (
  id bigint, code varchar, name varchar, tag_type varchar, level smallint, up_id bigint, active boolean,
  created_at timestamp, created_by bigint, updated_at timestamp, updated_by bigint, PRIMARY KEY (id)
);
CREATE TABLE IF NOT EXISTS tax (
  code varchar, name varchar, acc_onpurc bigint, acc_onsale bigint, expr varchar, expr_noreg varchar,
  active boolean, version bigint, isdefault boolean, created_at timestamp, created_by bigint,
  updated_at timestamp, updated_by bigint, calcdpp varchar, PRIMARY KEY (code)
);
CREATE TABLE IF NOT EXISTS termtype (
  code varchar, name varchar, PRIMARY KEY (code)
);
CREATE TABLE IF NOT EXISTS unit (
  id bigint, item_id bigint, idx smallint, unit varchar, conv numeric, updated_at timestamp, PRIMARY KEY (id)
);
CREATE TABLE IF NOT EXISTS usr (
  id bigint, login varchar, emp_id bigint, name varchar, passwd varchar, lastlogintime timestamp,
  lastloginfrom varchar, active boolean, auth_key varchar, pin varchar, ispos boolean, grp_id bigint,
  created_at timestamp, created_by bigint, updated_at timestamp, updated_by bigint, PRIMARY KEY (id)
);
CREATE TABLE IF NOT EXISTS usrdevice (
  id bigint, usr_id bigint, deviceid varchar, devicename varchar, PRIMARY KEY (id)
);
CREATE TABLE IF NOT EXISTS usrgrp (
  usr_code varchar, grp_id bigint, usr_id bigint, isdisabled boolean, updated_at timestamp,
  PRIMARY KEY (usr_id, grp_id)
);
CREATE TABLE IF NOT EXISTS usrinfo (
  cmpname varchar, login varchar, dbname varchar, regid varchar, PRIMARY KEY (regid)
);
CREATE TABLE IF NOT EXISTS usrset (
  id bigint, usr_id bigint, settype varchar, val bigint, PRIMARY KEY (id)
);
CREATE TABLE IF NOT EXISTS version (
  id bigint, version varchar, versiondate timestamp, installationdate timestamp, PRIMARY KEY (version)
);
CREATE TABLE IF NOT EXISTS wh (
  id bigint, code varchar, name varchar, isautoreconcilein boolean, isautoreconcileout boolean, active boolean,
  created_at timestamp, created_by bigint, updated_at timestamp, updated_by bigint, PRIMARY KEY (id)
);
CREATE TABLE IF NOT EXISTS whprv (
  wh_id bigint, grp_id bigint, enabled boolean, acsval varchar, PRIMARY KEY (wh_id, grp_id)
);

-- ---------------------------------------------------------------------------------------------
-- Numbering. Called as {call fTransNoGet(pnoid, pdate, pbranchid, pcashierid)}, result row 1 col 1.
-- With a date, branch or cashier the number is <transcode>/<branch code><cashier, 2 digits><yyMMdd>
-- <HHmm>/<counter, 3 digits>, the counter kept per day in ncountp; otherwise ncount.curno counts on.
-- ---------------------------------------------------------------------------------------------
CREATE OR REPLACE FUNCTION ftransnoget(pnoid varchar, pdate date, pbranchid bigint, pcashierid bigint)
RETURNS varchar AS $$
DECLARE
  vtranscode varchar;
  vperiod varchar;
  vcurno integer;
BEGIN
  SELECT COALESCE(transcode, code) INTO vtranscode FROM ncount WHERE code = pnoid;
  IF NOT FOUND THEN
    INSERT INTO ncount (code, transcode, curno, nolen) VALUES (pnoid, pnoid, 0, 3);
    vtranscode := pnoid;
  END IF;
  IF pbranchid IS NULL AND pcashierid IS NULL AND pdate IS NULL THEN
    UPDATE ncount SET curno = COALESCE(curno, 0) + 1 WHERE code = pnoid RETURNING curno INTO vcurno;
    RETURN vtranscode || to_char(localtimestamp, 'HH24MI') || '/' || lpad(vcurno::text, 3, '0');
  END IF;
  vperiod := '/' || COALESCE((SELECT code FROM branch WHERE id = pbranchid), '')
      || lpad(COALESCE(pcashierid::text, ''), 2, '0') || to_char(COALESCE(pdate, current_date), 'YYMMDD') || '/';
  UPDATE ncountp SET curno = curno + 1 WHERE code = pnoid AND periodecode = vperiod RETURNING curno INTO vcurno;
  IF NOT FOUND THEN
    vcurno := 1;
    INSERT INTO ncountp (code, periodecode, curno) VALUES (pnoid, vperiod, vcurno);
  END IF;
  RETURN vtranscode || left(vperiod, -1) || to_char(localtimestamp, 'HH24MI') || '/' || lpad(vcurno::text, 3, '0');
END $$ LANGUAGE plpgsql;

-- Open session of a cashier (started, not ended), the latest if several.
CREATE OR REPLACE FUNCTION factiveposses(pcashier_id bigint) RETURNS bigint AS $$
  SELECT id FROM posses WHERE cashier_id = pcashier_id AND starttime IS NOT NULL AND endtime IS NULL
  ORDER BY id DESC LIMIT 1
$$ LANGUAGE sql;

-- ---------------------------------------------------------------------------------------------
-- Log of a saved document: current form (id, then 6 IN) and the older form with two OUT values.
-- ---------------------------------------------------------------------------------------------
CREATE OR REPLACE FUNCTION splogtrans_new(p_reftype varchar, p_refid bigint, p_created_by bigint,
    p_status varchar, p_created_at timestamp, p_note varchar) RETURNS void AS $$
  INSERT INTO logtrans (trxno, reftype, refid, created_at, created_by, app, status, note, isupload)
  VALUES ((SELECT trxno FROM (
             SELECT trxno FROM sale WHERE p_reftype = 'SALE' AND id = p_refid UNION ALL
             SELECT trxno FROM so WHERE p_reftype = 'SO' AND id = p_refid UNION ALL
             SELECT trxno FROM rcv WHERE p_reftype = 'RCV' AND id = p_refid UNION ALL
             SELECT trxno FROM cadj WHERE p_reftype = 'CADJ' AND id = p_refid UNION ALL
             SELECT trxno FROM cstr WHERE p_reftype = 'CSTR' AND id = p_refid UNION ALL
             SELECT trxno FROM sreq WHERE p_reftype = 'SREQ' AND id = p_refid UNION ALL
             SELECT trxno FROM sret WHERE p_reftype = 'SRET' AND id = p_refid UNION ALL
             SELECT trxno FROM chgitem WHERE p_reftype = 'CHGITEM' AND id = p_refid) t LIMIT 1),
          p_reftype, p_refid, COALESCE(p_created_at, localtimestamp), p_created_by, 'POS', p_status, p_note, false)
$$ LANGUAGE sql;

CREATE OR REPLACE FUNCTION splogtrans_new(OUT pstatus varchar, OUT pmessage varchar, p_reftype varchar,
    p_refno varchar, p_crtby varchar, p_status varchar, p_crtdate timestamp, p_note varchar) AS $$
BEGIN
  INSERT INTO logtrans (trxno, reftype, refid, created_at, created_by, app, status, note, isupload)
  VALUES (p_refno, p_reftype, CASE WHEN p_refno ~ '^[0-9]+$' THEN p_refno::bigint END,
          COALESCE(p_crtdate, localtimestamp), CASE WHEN p_crtby ~ '^[0-9]+$' THEN p_crtby::bigint END,
          'POS', p_status, p_note, false);
  pstatus := 'OK';
EXCEPTION WHEN OTHERS THEN
  pstatus := 'ERR';
  pmessage := SQLERRM;
END $$ LANGUAGE plpgsql;

-- ---------------------------------------------------------------------------------------------
-- Points. A posted SALE or CHGITEM gets one pointcard per earned/redeemed salepoint row (SALE) or
-- per redeemed chgitemd row (CHGITEM); the customer's pointstockin is then recalculated.
-- ---------------------------------------------------------------------------------------------
CREATE OR REPLACE FUNCTION sprecalcpointstock(_bp_id bigint, _validateminus boolean) RETURNS void AS $$
DECLARE
  r record;
  vuse numeric;
  vtake numeric;
BEGIN
  IF _bp_id IS NULL THEN RETURN; END IF;
  -- local (not yet uploaded) part of the customer's cards; uploaded parts sit in *_upload
  DELETE FROM pointstockin WHERE bp_id = _bp_id AND COALESCE(qty_upload, 0) = 0
    AND COALESCE(qtyuse_upload, 0) = 0 AND COALESCE(qtyavail_upload, 0) = 0;
  UPDATE pointstockin SET qty = 0, qtyuse = 0 WHERE bp_id = _bp_id;
  FOR r IN SELECT pc.expdate, SUM(pc.totalqty - COALESCE(pc.qty_upload, 0)) AS qty FROM pointcard pc
           WHERE pc.bp_id = _bp_id AND NOT COALESCE(pc.isvoid, false) AND pc.totalqty > 0
           GROUP BY pc.expdate LOOP
    UPDATE pointstockin SET qty = r.qty, updated_at = localtimestamp
      WHERE bp_id = _bp_id AND expdate IS NOT DISTINCT FROM r.expdate;
    IF NOT FOUND THEN
      INSERT INTO pointstockin (id, bp_id, expdate, qty, qtyuse, qty_upload, qtyuse_upload, qtyavail_upload,
          active, created_at, updated_at)
      VALUES ((SELECT COALESCE(MAX(id), 0) + 1 FROM pointstockin), _bp_id, r.expdate, r.qty, 0, 0, 0, 0, true, localtimestamp, localtimestamp);
    END IF;
  END LOOP;
  SELECT COALESCE(-SUM(totalqty - COALESCE(qty_upload, 0)), 0) INTO vuse FROM pointcard
    WHERE bp_id = _bp_id AND NOT COALESCE(isvoid, false) AND totalqty < 0;
  -- usage is taken from the earliest expiring points that are still valid
  FOR r IN SELECT id, COALESCE(qty, 0) + COALESCE(qtyavail_upload, 0) AS avail FROM pointstockin
           WHERE bp_id = _bp_id AND (CAST(expdate AS date) > current_date OR expdate IS NULL)
           ORDER BY expdate NULLS LAST, id LOOP
    EXIT WHEN vuse <= 0;
    vtake := LEAST(vuse, GREATEST(r.avail, 0));
    UPDATE pointstockin SET qtyuse = vtake WHERE id = r.id;
    vuse := vuse - vtake;
  END LOOP;
  IF vuse > 0 AND _validateminus THEN
    RAISE EXCEPTION 'Poin pelanggan tidak mencukupi (kurang %)', vuse;
  END IF;
  UPDATE pointstockin SET qtyavail = COALESCE(qty, 0) - COALESCE(qtyuse, 0),
      qty_total = COALESCE(qty, 0) + COALESCE(qty_upload, 0),
      qtyuse_total = COALESCE(qtyuse, 0) + COALESCE(qtyuse_upload, 0),
      qtyavail_total = COALESCE(qty, 0) - COALESCE(qtyuse, 0) + COALESCE(qtyavail_upload, 0)
    WHERE bp_id = _bp_id;
END $$ LANGUAGE plpgsql;

CREATE OR REPLACE FUNCTION sprecalcpointstockmultibp(_bp_id_sumcoma varchar, _validateminus boolean)
RETURNS void AS $$
DECLARE
  vbp bigint;
BEGIN
  FOR vbp IN SELECT DISTINCT trim(x)::bigint FROM unnest(string_to_array(_bp_id_sumcoma, ',')) x
             WHERE trim(x) <> '' LOOP
    PERFORM sprecalcpointstock(vbp, _validateminus);
  END LOOP;
END $$ LANGUAGE plpgsql;

CREATE OR REPLACE FUNCTION sppoincard_new(prefid bigint, preftype varchar) RETURNS void AS $$
DECLARE
  d record;
  r record;
  vid bigint;
BEGIN
  UPDATE pointcard SET isvoid = true, updated_at = localtimestamp
    WHERE reftype = preftype AND refid = prefid AND NOT COALESCE(isvoid, false);
  IF preftype = 'SALE' THEN
    SELECT id, trxno, trxdate, bp_id, posses_id, created_by INTO d FROM sale WHERE id = prefid;
    FOR r IN SELECT sp.*, pr.xday, pr.xyear FROM salepoint sp LEFT JOIN pointrule pr ON pr.id = sp.pointrule_id
             WHERE sp.sale_id = prefid AND COALESCE(sp.qty, 0) <> 0 ORDER BY sp.id LOOP
      INSERT INTO pointcard (trxno, trxdate, expdate, poinrule_id, redeem_id, bp_id, totalqty, refid, refno,
          reftype, refdno, type, isvoid, posses_id, created_at, created_by, updated_at, updated_by, qty_upload)
      VALUES (d.trxno, d.trxdate,
          CASE WHEN COALESCE(r.xday, 0) > 0 THEN d.trxdate + r.xday * INTERVAL '1 day'
               WHEN COALESCE(r.xyear, 0) > 0 THEN d.trxdate + r.xyear * INTERVAL '1 year' END,
          r.pointrule_id, r.redeem_id, d.bp_id,
          CASE WHEN r.pointype = 'REDEEM' THEN -abs(r.qty) ELSE r.qty END,
          prefid, d.trxno, 'SALE', r.saledno, r.pointype, false, d.posses_id,
          localtimestamp, d.created_by, localtimestamp, d.created_by, 0)
      RETURNING id INTO vid;
      INSERT INTO pointcarditem (pointcard_id, item_id, qty, refdno)
      SELECT vid, sd.item_id, sd.qty * COALESCE(sd.conv, 1), sd.dno FROM saled sd
      WHERE sd.sale_id = prefid AND r.saledno IS NOT NULL AND sd.dno = r.saledno;
    END LOOP;
  ELSIF preftype = 'CHGITEM' THEN
    SELECT id, trxno, trxdate, bp_id, posses_id, created_by INTO d FROM chgitem WHERE id = prefid;
    FOR r IN SELECT * FROM chgitemd WHERE chgitem_id = prefid AND COALESCE(qtypoin, 0) <> 0 ORDER BY dno LOOP
      INSERT INTO pointcard (trxno, trxdate, redeem_id, bp_id, totalqty, refid, refno, reftype, refdno, type,
          isvoid, posses_id, created_at, created_by, updated_at, updated_by, qty_upload)
      VALUES (d.trxno, d.trxdate, r.redeem_id, d.bp_id, -abs(r.qtypoin), prefid, d.trxno, 'CHGITEM', r.dno,
          'REDEEM', false, d.posses_id, localtimestamp, d.created_by, localtimestamp, d.created_by, 0)
      RETURNING id INTO vid;
      INSERT INTO pointcarditem (pointcard_id, item_id, qty, refdno)
      VALUES (vid, r.item_id, r.qty * COALESCE(r.conv, 1), r.dno);
    END LOOP;
  END IF;
  IF d.bp_id IS NOT NULL THEN
    PERFORM sprecalcpointstock(d.bp_id, false);
  END IF;
END $$ LANGUAGE plpgsql;

CREATE OR REPLACE FUNCTION fsalecash(p_saleid bigint) RETURNS numeric AS $$
  SELECT COALESCE(SUM(c.rcvamt), 0) FROM salecrcv c LEFT JOIN pmtd p ON p.id = c.pmtd_id
  WHERE c.sale_id = p_saleid AND COALESCE(p.idx, 0) = 0
$$ LANGUAGE sql;

-- ---------------------------------------------------------------------------------------------
-- Sale posting. spSale_New_POS(p_saleid, pcheckposses): checks the session and credit, adds the cash
-- received (payment rows of pmtd idx 0) to the session totals, un-voids the sale and books its points.
-- ---------------------------------------------------------------------------------------------
CREATE OR REPLACE FUNCTION spsale_new_pos(p_saleid bigint, pcheckposses boolean) RETURNS void AS $$
DECLARE
  s sale%ROWTYPE;
  ps posses%ROWTYPE;
  a bpaccount%ROWTYPE;
BEGIN
  SELECT * INTO s FROM sale WHERE id = p_saleid;
  IF NOT FOUND THEN
    RAISE EXCEPTION 'Penjualan #% tidak ditemukan !', p_saleid;
  END IF;
  IF COALESCE(s.isdraft, false) THEN RETURN; END IF;
  IF s.posses_id IS NULL AND s.cashier_id IS NOT NULL THEN
    s.posses_id := factiveposses(s.cashier_id);
    UPDATE sale SET posses_id = s.posses_id WHERE id = p_saleid;
  END IF;
  IF s.posses_id IS NOT NULL THEN
    SELECT * INTO ps FROM posses WHERE id = s.posses_id;
    IF COALESCE(pcheckposses, false) THEN
      IF ps.id IS NULL THEN
        RAISE EXCEPTION 'Sesi untuk kasir #% tidak ditemukan !', s.cashier_id;
      END IF;
      IF ps.endtime IS NOT NULL THEN
        RAISE EXCEPTION 'Sesi kasir #% sudah ditutup !', ps.trxno;
      END IF;
    END IF;
  END IF;
  IF COALESCE(s.termtype, 'C') = 'C' THEN
    IF ps.id IS NOT NULL THEN
      UPDATE posses SET totin = COALESCE(totin, 0) + fsalecash(p_saleid),
          endbal = COALESCE(startbal, 0) + COALESCE(totin, 0) + fsalecash(p_saleid) - COALESCE(totout, 0),
          updated_at = localtimestamp
        WHERE id = ps.id;
    END IF;
  ELSE
    SELECT * INTO a FROM bpaccount WHERE bp_id = s.bp_id AND (crc_id = s.crc_id OR s.crc_id IS NULL)
      ORDER BY isdefault DESC NULLS LAST LIMIT 1;
    IF FOUND AND (a.saletermtype = 'C' OR COALESCE(a.arlimitfreq, 0) = 0 OR COALESCE(a.arlimitamt, 0) = 0) THEN
      RAISE EXCEPTION 'Pelanggan #% tidak diperkenankan kredit. Daftarkan pelanggan baru, ulangi penjualan kredit !',
        (SELECT code FROM bp WHERE id = s.bp_id);
    END IF;
  END IF;
  UPDATE sale SET isvoid = false WHERE id = p_saleid;
  PERFORM sppoincard_new(p_saleid, 'SALE');
END $$ LANGUAGE plpgsql;

CREATE OR REPLACE FUNCTION spsale_new(p_saleid bigint) RETURNS void AS $$
  SELECT spsale_new_pos(p_saleid, false)
$$ LANGUAGE sql;

-- spSale_Void(p_saleid, pdodelete, psalenote, pdovoid): undoes the posting; pdovoid marks the sale
-- void with the note, pdodelete removes it with its detail rows.
CREATE OR REPLACE FUNCTION spsale_void(p_saleid bigint, pdodelete boolean, psalenote varchar, pdovoid boolean)
RETURNS void AS $$
DECLARE
  s sale%ROWTYPE;
BEGIN
  SELECT * INTO s FROM sale WHERE id = p_saleid;
  IF NOT FOUND THEN
    RAISE EXCEPTION 'Penjualan #% tidak ditemukan !', p_saleid;
  END IF;
  UPDATE pointcard SET isvoid = true, updated_at = localtimestamp
    WHERE reftype = 'SALE' AND refid = p_saleid AND NOT COALESCE(isvoid, false);
  IF NOT COALESCE(s.isdraft, false) AND NOT COALESCE(s.isvoid, false) AND COALESCE(s.termtype, 'C') = 'C'
     AND s.posses_id IS NOT NULL THEN
    UPDATE posses SET totin = COALESCE(totin, 0) - fsalecash(p_saleid),
        endbal = COALESCE(endbal, 0) - fsalecash(p_saleid), updated_at = localtimestamp
      WHERE id = s.posses_id;
  END IF;
  IF COALESCE(pdodelete, false) THEN
    DELETE FROM salecrcv WHERE sale_id = p_saleid;
    DELETE FROM salebns WHERE sale_id = p_saleid;
    DELETE FROM salepromo WHERE sale_id = p_saleid;
    DELETE FROM salepoint WHERE sale_id = p_saleid;
    DELETE FROM salepointd WHERE sale_id = p_saleid;
    DELETE FROM salepkgassort WHERE sale_id = p_saleid;
    DELETE FROM saled WHERE sale_id = p_saleid;
    DELETE FROM sale WHERE id = p_saleid;
  ELSIF COALESCE(pdovoid, false) THEN
    UPDATE sale SET isvoid = true, note = COALESCE(psalenote, note), updated_at = localtimestamp
      WHERE id = p_saleid;
  END IF;
  IF s.bp_id IS NOT NULL THEN
    PERFORM sprecalcpointstock(s.bp_id, false);
  END IF;
END $$ LANGUAGE plpgsql;

-- Raises when the sale already has a return other than psret_id (message checked by SRetTrans).
CREATE OR REPLACE FUNCTION spchecksaleretur(psale_id bigint, psret_id bigint) RETURNS void AS $$
DECLARE
  vtrxno varchar;
BEGIN
  SELECT r.trxno INTO vtrxno FROM sret r WHERE NOT COALESCE(r.isvoid, false) AND (psret_id IS NULL OR r.id <> psret_id)
    AND (r.sale_id = psale_id OR EXISTS (SELECT 1 FROM sretd d WHERE d.sret_id = r.id AND d.sale_id = psale_id))
  LIMIT 1;
  IF FOUND THEN
    RAISE EXCEPTION 'Penjualan ini sudah diretur (%)', vtrxno;
  END IF;
END $$ LANGUAGE plpgsql;

-- ---------------------------------------------------------------------------------------------
-- Cashier session. spPoS_Start(pcashier_id, pshift, pbranch_id, pusr_id, pstartbal) opens the next
-- shift of the day and books the opening cash as a transfer from the branch cash (reftype POSSES).
-- spPoS_End(pcashier_id) closes the open session and books the closing cash back ("Setoran kasir").
-- ---------------------------------------------------------------------------------------------
CREATE OR REPLACE FUNCTION sppos_start(pcashier_id bigint, pshift varchar, pbranch_id bigint, pusr_id bigint,
    pstartbal numeric) RETURNS void AS $$
DECLARE
  c cashier%ROWTYPE;
  vcount integer;
  vstartbal numeric;
  vid bigint;
BEGIN
  SELECT * INTO c FROM cashier WHERE id = pcashier_id;
  IF factiveposses(pcashier_id) IS NOT NULL THEN
    RAISE EXCEPTION 'Sesi kasir % masih aktif !', COALESCE(c.code, pcashier_id::text);
  END IF;
  IF EXISTS (SELECT 1 FROM posses WHERE cashier_id = pcashier_id AND CAST(trxdate AS date) = current_date
             AND shift = pshift) THEN
    RAISE EXCEPTION 'Shift#% untuk kasir % sudah ada !', pshift, COALESCE(c.code, pcashier_id::text);
  END IF;
  SELECT count(*) INTO vcount FROM posses WHERE cashier_id = pcashier_id AND CAST(trxdate AS date) = current_date;
  IF (vcount + 1)::text <> pshift THEN
    RAISE EXCEPTION 'Shift kasir % masih kosong !', vcount + 1;
  END IF;
  IF c.cash_id IS NULL THEN
    RAISE EXCEPTION 'Kas untuk kasir % belum disetting !', COALESCE(c.code, pcashier_id::text);
  END IF;
  vstartbal := pstartbal;
  IF (SELECT value FROM reg WHERE code = 'POS_AUTOMODAL') = '1' THEN
    vstartbal := COALESCE((SELECT NULLIF(value, '')::numeric FROM reg WHERE code = 'POS_MODAL'), pstartbal);
  END IF;
  vstartbal := COALESCE(vstartbal, 0);
  INSERT INTO posses (trxno, trxdate, cashier_id, emp_id, shift, starttime, startbal, endbal, totin, totout,
      iscollected, usr_id, created_at, created_by, updated_at, updated_by)
  VALUES (ftransnoget('POSSES', current_date, pbranch_id, pcashier_id), localtimestamp, pcashier_id,
      (SELECT emp_id FROM usr WHERE id = pusr_id), pshift, localtimestamp, vstartbal, vstartbal, 0, 0,
      false, pusr_id, localtimestamp, pusr_id, localtimestamp, pusr_id)
  RETURNING id INTO vid;
  PERFORM spcstr_posses(vid, COALESCE(c.cashbranch_id, c.cash_id), c.cash_id, vstartbal,
      format('Modal untuk kasir: %s shift: %s', c.code, pshift), pbranch_id, pusr_id);
END $$ LANGUAGE plpgsql;

-- Cash transfer of a session (opening cash or closing deposit).
CREATE OR REPLACE FUNCTION spcstr_posses(pposses_id bigint, pcash_from bigint, pcash_to bigint, pamount numeric,
    pnote varchar, pbranch_id bigint, pusr_id bigint) RETURNS void AS $$
  INSERT INTO cstr (trxno, trxdate, branch_id, emp_id, reftype, refid, trxtype, version, isdraft, isvoid, note,
      created_at, created_by, updated_at, updated_by, cash_id1, cash_id2, excrate1, excrate2, amount1, amount2,
      isautogen)
  SELECT ftransnoget('CSTR', current_date, pbranch_id, p.cashier_id), localtimestamp, pbranch_id, p.emp_id,
      'POSSES', pposses_id, 'CSTR', 1, false, false, pnote, localtimestamp, pusr_id, localtimestamp, pusr_id,
      pcash_from, pcash_to,
      COALESCE((SELECT r.excrate FROM cash k JOIN crc r ON r.id = k.crc_id WHERE k.id = pcash_from), 1),
      COALESCE((SELECT r.excrate FROM cash k JOIN crc r ON r.id = k.crc_id WHERE k.id = pcash_to), 1),
      pamount, pamount, true
  FROM posses p WHERE p.id = pposses_id
$$ LANGUAGE sql;

CREATE OR REPLACE FUNCTION sppos_end(pcashier_id bigint) RETURNS void AS $$
DECLARE
  p posses%ROWTYPE;
  c cashier%ROWTYPE;
  d record;
BEGIN
  SELECT * INTO c FROM cashier WHERE id = pcashier_id;
  SELECT * INTO p FROM posses WHERE id = factiveposses(pcashier_id);
  IF p.id IS NULL THEN
    RAISE EXCEPTION 'Sesi kasir % tidak aktif !', COALESCE(c.code, pcashier_id::text);
  END IF;
  SELECT trxno, termtype INTO d FROM sale WHERE posses_id = p.id AND isdraft AND NOT COALESCE(isvoid, false) LIMIT 1;
  IF FOUND THEN
    IF d.termtype = 'R' THEN
      RAISE EXCEPTION 'Masih ada penjualan kredit % dalam mode draft !', d.trxno;
    END IF;
    RAISE EXCEPTION 'Masih ada penjualan % dalam mode draft !', d.trxno;
  END IF;
  SELECT trxno INTO d FROM so WHERE reftype = 'POSSES' AND refid = p.id AND isdraft AND NOT COALESCE(isvoid, false)
    LIMIT 1;
  IF FOUND THEN
    RAISE EXCEPTION 'Masih ada sales order % dalam mode draft !', d.trxno;
  END IF;
  IF NOT COALESCE(p.iscollected, false) AND COALESCE(p.endcash, p.endbal, 0) >= 0 THEN
    PERFORM spcstr_posses(p.id, c.cash_id, COALESCE(c.cashbranch_id, c.cash_id), COALESCE(p.endcash, p.endbal, 0),
        format('Setoran kasir: %s shift: %s', c.code, p.shift), c.branch_id, p.usr_id);
  END IF;
  UPDATE posses SET endtime = localtimestamp, iscollected = true, updated_at = localtimestamp WHERE id = p.id;
END $$ LANGUAGE plpgsql;

-- ---------------------------------------------------------------------------------------------
-- Receipts. spRcv_New(p_rcvid, p_cashierid, p_insertposses) ties the receipt to the open session
-- and adds its cash to the session; a settlement replaces the sale's own payment rows.
-- ---------------------------------------------------------------------------------------------
CREATE OR REPLACE FUNCTION sprcv_new(p_rcvid bigint, p_cashierid bigint, p_insertposses boolean) RETURNS void AS $$
DECLARE
  r rcv%ROWTYPE;
  vposses bigint;
  vnet numeric;
BEGIN
  SELECT * INTO r FROM rcv WHERE id = p_rcvid;
  IF NOT FOUND THEN
    RAISE EXCEPTION 'Penerimaan #% tidak ditemukan !', p_rcvid;
  END IF;
  IF COALESCE(r.isdraft, false) THEN RETURN; END IF;
  vposses := r.posses_id;
  IF COALESCE(p_insertposses, false) THEN
    vposses := COALESCE(vposses, factiveposses(p_cashierid));
    UPDATE rcv SET posses_id = vposses WHERE id = p_rcvid AND posses_id IS NULL;
  END IF;
  UPDATE rcv SET isvoid = false WHERE id = p_rcvid;
  IF vposses IS NOT NULL THEN
    vnet := COALESCE(r.rcvamt, r.totrcvamt, 0) - COALESCE(r.chgamt, 0);
    UPDATE posses SET totin = COALESCE(totin, 0) + vnet,
        endbal = COALESCE(startbal, 0) + COALESCE(totin, 0) + vnet - COALESCE(totout, 0), updated_at = localtimestamp
      WHERE id = vposses;
  END IF;
  -- a settled sale loses its pay-later rows: the receipt now carries the payment (the sale's paidamt and
  -- paystatus are set by the sale's own save)
  DELETE FROM salecrcv WHERE sale_id IN (SELECT refid FROM spaid WHERE rcv_id = p_rcvid AND reftype = 'SALE')
    AND r.trxtype = 'RCV';
END $$ LANGUAGE plpgsql;

CREATE OR REPLACE FUNCTION sprcv_void(p_rcvid bigint, p_dodelete boolean, p_rcvnote varchar, p_insertposses boolean)
RETURNS void AS $$
DECLARE
  r rcv%ROWTYPE;
BEGIN
  SELECT * INTO r FROM rcv WHERE id = p_rcvid;
  IF NOT FOUND THEN
    RAISE EXCEPTION 'Penerimaan #% tidak ditemukan !', p_rcvid;
  END IF;
  IF NOT COALESCE(r.isdraft, false) AND NOT COALESCE(r.isvoid, false) THEN
    IF r.posses_id IS NOT NULL AND COALESCE(p_insertposses, true) THEN
      UPDATE posses SET totin = COALESCE(totin, 0) - (COALESCE(r.rcvamt, r.totrcvamt, 0) - COALESCE(r.chgamt, 0)),
          endbal = COALESCE(endbal, 0) - (COALESCE(r.rcvamt, r.totrcvamt, 0) - COALESCE(r.chgamt, 0)),
          updated_at = localtimestamp
        WHERE id = r.posses_id;
    END IF;
  END IF;
  IF COALESCE(p_dodelete, false) THEN
    DELETE FROM rcvd WHERE rcv_id = p_rcvid;
    DELETE FROM spaid WHERE rcv_id = p_rcvid;
    DELETE FROM rcv WHERE id = p_rcvid;
  ELSE
    UPDATE rcv SET isvoid = true, note = COALESCE(p_rcvnote, note), updated_at = localtimestamp WHERE id = p_rcvid;
  END IF;
END $$ LANGUAGE plpgsql;

-- ---------------------------------------------------------------------------------------------
-- Cash adjustment: tied to the open session of its cash (reftype POSSES); amount > 0 is cash in,
-- < 0 cash out, both reflected in posses.totin / totout.
-- ---------------------------------------------------------------------------------------------
CREATE OR REPLACE FUNCTION spcadj_new(p_cadjid bigint) RETURNS void AS $$
DECLARE
  a cadj%ROWTYPE;
BEGIN
  SELECT * INTO a FROM cadj WHERE id = p_cadjid;
  IF NOT FOUND THEN
    RAISE EXCEPTION 'Penyesuaian kas #% tidak ditemukan !', p_cadjid;
  END IF;
  IF a.refid IS NULL THEN
    a.reftype := 'POSSES';
    SELECT p.id INTO a.refid FROM posses p JOIN cashier c ON c.id = p.cashier_id
      WHERE p.starttime IS NOT NULL AND p.endtime IS NULL AND (a.cash_id IS NULL OR c.cash_id = a.cash_id)
        AND (a.branch_id IS NULL OR c.branch_id = a.branch_id)
      ORDER BY p.id DESC LIMIT 1;
    UPDATE cadj SET reftype = a.reftype, refid = a.refid,
        cash_id = COALESCE(cash_id, (SELECT c.cash_id FROM posses p JOIN cashier c ON c.id = p.cashier_id WHERE p.id = a.refid))
      WHERE id = p_cadjid;
  END IF;
  UPDATE cadj SET isvoid = false WHERE id = p_cadjid;
  IF a.reftype = 'POSSES' AND NOT COALESCE(a.isdraft, false) THEN
    UPDATE posses SET totin = COALESCE(totin, 0) + GREATEST(COALESCE(a.amount, 0), 0),
        totout = COALESCE(totout, 0) + GREATEST(-COALESCE(a.amount, 0), 0),
        endbal = COALESCE(endbal, 0) + COALESCE(a.amount, 0), updated_at = localtimestamp
      WHERE id = a.refid;
  END IF;
END $$ LANGUAGE plpgsql;

CREATE OR REPLACE FUNCTION spcadj_void(p_cadjid bigint) RETURNS void AS $$
DECLARE
  a cadj%ROWTYPE;
BEGIN
  SELECT * INTO a FROM cadj WHERE id = p_cadjid;
  IF a.reftype = 'POSSES' AND NOT COALESCE(a.isdraft, false) AND NOT COALESCE(a.isvoid, false) THEN
    UPDATE posses SET totin = COALESCE(totin, 0) - GREATEST(COALESCE(a.amount, 0), 0),
        totout = COALESCE(totout, 0) - GREATEST(-COALESCE(a.amount, 0), 0),
        endbal = COALESCE(endbal, 0) - COALESCE(a.amount, 0), updated_at = localtimestamp
      WHERE id = a.refid;
  END IF;
  UPDATE cadj SET isvoid = true, updated_at = localtimestamp WHERE id = p_cadjid;
END $$ LANGUAGE plpgsql;

-- ---------------------------------------------------------------------------------------------
-- Sales order, stock request, point exchange: status changes of the document.
-- ---------------------------------------------------------------------------------------------
CREATE OR REPLACE FUNCTION spso_new(p_soid bigint) RETURNS void AS $$
BEGIN
  IF NOT EXISTS (SELECT 1 FROM so WHERE id = p_soid) THEN
    RAISE EXCEPTION 'Sales order #% tidak ditemukan !', p_soid;
  END IF;
  UPDATE so SET isvoid = false, status = COALESCE(status, 'O') WHERE id = p_soid;
END $$ LANGUAGE plpgsql;

CREATE OR REPLACE FUNCTION spso_void(p_soid bigint, p_dodelete boolean, p_sonote varchar) RETURNS void AS $$
BEGIN
  IF EXISTS (SELECT 1 FROM saled d JOIN sale s ON s.id = d.sale_id
             WHERE d.so_id = p_soid AND NOT COALESCE(s.isvoid, false)) THEN
    RAISE EXCEPTION 'Sales order % sudah dipakai penjualan !', (SELECT trxno FROM so WHERE id = p_soid);
  END IF;
  IF COALESCE(p_dodelete, false) THEN
    DELETE FROM sod WHERE so_id = p_soid;
    DELETE FROM so WHERE id = p_soid;
  ELSE
    UPDATE so SET isvoid = true, note = COALESCE(p_sonote, note), updated_at = localtimestamp WHERE id = p_soid;
  END IF;
END $$ LANGUAGE plpgsql;

CREATE OR REPLACE FUNCTION spso_reopen(_sono bigint) RETURNS void AS $$
  UPDATE so SET status = 'O', updated_at = localtimestamp WHERE id = _sono
$$ LANGUAGE sql;

CREATE OR REPLACE FUNCTION spso_close(_sono bigint) RETURNS void AS $$
  UPDATE so SET status = 'F', updated_at = localtimestamp WHERE id = _sono
$$ LANGUAGE sql;

CREATE OR REPLACE FUNCTION spsreq_new(p_sreqid bigint) RETURNS void AS $$
  UPDATE sreq SET isvoid = false,
      totalitem = (SELECT count(*) FROM sreqd WHERE sreq_id = p_sreqid),
      totalqty = (SELECT COALESCE(SUM(qty * COALESCE(conv, 1)), 0) FROM sreqd WHERE sreq_id = p_sreqid)
  WHERE id = p_sreqid
$$ LANGUAGE sql;

CREATE OR REPLACE FUNCTION spsreq_void(p_sreqid bigint, p_dodelete boolean, p_sreqnote varchar, p_dovoid boolean)
RETURNS void AS $$
BEGIN
  IF COALESCE(p_dodelete, false) THEN
    DELETE FROM sreqd WHERE sreq_id = p_sreqid;
    DELETE FROM sreq WHERE id = p_sreqid;
  ELSIF COALESCE(p_dovoid, false) THEN
    UPDATE sreq SET isvoid = true, note = COALESCE(p_sreqnote, note), updated_at = localtimestamp WHERE id = p_sreqid;
  END IF;
END $$ LANGUAGE plpgsql;

CREATE OR REPLACE FUNCTION spchgitem_new(p_chgitemid bigint) RETURNS void AS $$
BEGIN
  UPDATE chgitem SET isvoid = false, updated_at = localtimestamp,
      posses_id = COALESCE(posses_id, factiveposses(cashier_id)),
      totalpoin = (SELECT COALESCE(SUM(qtypoin), 0) FROM chgitemd WHERE chgitem_id = p_chgitemid)
    WHERE id = p_chgitemid;
  PERFORM sppoincard_new(p_chgitemid, 'CHGITEM');
  PERFORM sprecalcpointstock((SELECT bp_id FROM chgitem WHERE id = p_chgitemid), true);
END $$ LANGUAGE plpgsql;

CREATE OR REPLACE FUNCTION spchgitem_void(p_chgitemid bigint) RETURNS void AS $$
BEGIN
  UPDATE pointcard SET isvoid = true, updated_at = localtimestamp
    WHERE reftype = 'CHGITEM' AND refid = p_chgitemid AND NOT COALESCE(isvoid, false);
  UPDATE chgitem SET isvoid = true, updated_at = localtimestamp WHERE id = p_chgitemid;
  PERFORM sprecalcpointstock((SELECT bp_id FROM chgitem WHERE id = p_chgitemid), false);
END $$ LANGUAGE plpgsql;

CREATE OR REPLACE FUNCTION spsret_new(p_sretid bigint) RETURNS void AS $$
BEGIN
  PERFORM spchecksaleretur(sale_id, id) FROM sret WHERE id = p_sretid AND sale_id IS NOT NULL;
  UPDATE sret SET isvoid = false WHERE id = p_sretid;
END $$ LANGUAGE plpgsql;

CREATE OR REPLACE FUNCTION spsret_void(p_sretid bigint) RETURNS void AS $$
  UPDATE sret SET isvoid = true, updated_at = localtimestamp WHERE id = p_sretid
$$ LANGUAGE sql;

-- ---------------------------------------------------------------------------------------------
-- Upload batches. spCreate_Batch(pdummy) puts every document not yet in a READY batch, and not
-- synced since its last change, into READY batches: first sessions and cash transfers in one batch,
-- then the rest, a new batch after each 25 sales. spCheck_Batch removes READY batches left empty.
-- ---------------------------------------------------------------------------------------------
CREATE OR REPLACE FUNCTION fpendingdocs(pposses boolean) RETURNS TABLE(reftype varchar, refid bigint, isvoid boolean)
AS $$
  SELECT t.reftype::varchar, t.refid, false FROM (
    SELECT 'CSTR' AS reftype, id AS refid, updated_at, 1 AS grp, trxdate FROM cstr
    UNION ALL SELECT 'POSSES', id, updated_at, 1, trxdate FROM posses
    UNION ALL SELECT 'SALE', id, updated_at, 2, trxdate FROM sale WHERE NOT COALESCE(isdraft, false) OR isvoid
    UNION ALL SELECT 'CADJ', id, updated_at, 2, trxdate FROM cadj WHERE NOT COALESCE(isdraft, false)
    UNION ALL SELECT 'SO', id, updated_at, 2, trxdate FROM so WHERE NOT COALESCE(isdraft, false) OR isvoid
    UNION ALL SELECT 'RCV', id, updated_at, 2, trxdate FROM rcv
    UNION ALL SELECT 'SREQ', id, updated_at, 2, trxdate FROM sreq WHERE NOT COALESCE(isdraft, false)
    UNION ALL SELECT 'SRET', id, updated_at, 2, trxdate FROM sret WHERE NOT COALESCE(isdraft, false)
    UNION ALL SELECT 'CHGITEM', id, updated_at, 2, trxdate FROM chgitem
    UNION ALL SELECT 'SADJ', id, updated_at, 2, trxdate FROM sadj
    UNION ALL SELECT 'POINCARD', id, updated_at, 2, trxdate FROM pointcard) t
  WHERE (t.grp = 1) = pposses AND NOT EXISTS (
    SELECT 1 FROM batch b JOIN batch_line bl ON bl.batch_id = b.id
    WHERE bl.reftype = t.reftype AND bl.refid = t.refid
      AND (b.sync_status = 'READY' OR COALESCE(t.updated_at, '-infinity') <= b.sync_at))
  ORDER BY t.trxdate, t.refid
$$ LANGUAGE sql;

CREATE OR REPLACE FUNCTION spcreate_batch(pdummy varchar) RETURNS void AS $$
DECLARE
  d record;
  vbatch bigint;
  vsales integer := 0;
  vnew boolean := true;
BEGIN
  FOR d IN SELECT * FROM fpendingdocs(true) LOOP
    IF vnew THEN
      INSERT INTO batch (id, created_at, sync_status) VALUES ((SELECT COALESCE(MAX(id), 0) + 1 FROM batch),
        localtimestamp, 'READY') RETURNING id INTO vbatch;
      vnew := false;
    END IF;
    INSERT INTO batch_line (batch_id, reftype, refid, isvoid) VALUES (vbatch, d.reftype, d.refid, d.isvoid)
      ON CONFLICT DO NOTHING;
  END LOOP;
  vnew := true;
  FOR d IN SELECT * FROM fpendingdocs(false) LOOP
    IF d.reftype = 'SALE' THEN
      IF vsales < 25 THEN vsales := vsales + 1; ELSE vsales := 1; vnew := true; END IF;
    END IF;
    IF vnew THEN
      INSERT INTO batch (id, created_at, sync_status) VALUES ((SELECT COALESCE(MAX(id), 0) + 1 FROM batch),
        localtimestamp, 'READY') RETURNING id INTO vbatch;
      vnew := false;
    END IF;
    INSERT INTO batch_line (batch_id, reftype, refid, isvoid) VALUES (vbatch, d.reftype, d.refid, d.isvoid)
      ON CONFLICT DO NOTHING;
  END LOOP;
END $$ LANGUAGE plpgsql;

CREATE OR REPLACE FUNCTION spcheck_batch(pdummy varchar) RETURNS void AS $$
  DELETE FROM batch b WHERE b.sync_status = 'READY'
    AND NOT EXISTS (SELECT 1 FROM batch_line bl WHERE bl.batch_id = b.id)
$$ LANGUAGE sql;

-- Documents tied to a sale or SO (used to batch a sale's receipts): reftype, refid.
CREATE OR REPLACE FUNCTION fgettrxrelations(p_id bigint, p_type varchar) RETURNS TABLE(reftype varchar, refid bigint) AS $$
  SELECT 'RCV'::varchar, sp.rcv_id FROM spaid sp WHERE sp.reftype = p_type AND sp.refid = p_id
  UNION SELECT 'RCV', r.id FROM rcv r WHERE r.reftype = p_type AND r.refid = p_id
  UNION SELECT 'RCV', r.id FROM rcv r JOIN saled d ON d.so_id = r.refid AND r.reftype = 'SO'
    WHERE p_type = 'SALE' AND d.sale_id = p_id
  UNION SELECT 'SO', d.so_id FROM saled d WHERE p_type = 'SALE' AND d.sale_id = p_id AND d.so_id IS NOT NULL
  UNION SELECT 'POINCARD', pc.id FROM pointcard pc WHERE pc.reftype = p_type AND pc.refid = p_id
$$ LANGUAGE sql;

-- Clean-up checks: is the document tied to one of the kept ids (comma lists)?
CREATE OR REPLACE FUNCTION fissalein(psale_id bigint, prcv_ids varchar, pso_ids varchar, ppoincard_ids varchar)
RETURNS boolean AS $$
  SELECT EXISTS (SELECT 1 FROM fgettrxrelations(psale_id, 'SALE') f
    WHERE (f.reftype = 'RCV' AND f.refid::text = ANY (string_to_array(replace(prcv_ids, ' ', ''), ',')))
       OR (f.reftype = 'SO' AND f.refid::text = ANY (string_to_array(replace(pso_ids, ' ', ''), ',')))
       OR (f.reftype = 'POINCARD' AND f.refid::text = ANY (string_to_array(replace(ppoincard_ids, ' ', ''), ','))))
$$ LANGUAGE sql;

CREATE OR REPLACE FUNCTION fissoin(pso_id bigint, prcv_ids varchar) RETURNS boolean AS $$
  SELECT EXISTS (SELECT 1 FROM fgettrxrelations(pso_id, 'SO') f
    WHERE f.reftype = 'RCV' AND f.refid::text = ANY (string_to_array(replace(prcv_ids, ' ', ''), ',')))
$$ LANGUAGE sql;

CREATE OR REPLACE FUNCTION fischgitemin(pchgitem_id bigint, ppoincard_ids varchar, psadj_ids varchar)
RETURNS boolean AS $$
  SELECT EXISTS (SELECT 1 FROM pointcard WHERE reftype = 'CHGITEM' AND refid = pchgitem_id
                 AND id::text = ANY (string_to_array(replace(ppoincard_ids, ' ', ''), ',')))
      OR EXISTS (SELECT 1 FROM sadj WHERE reftype = 'CHGITEM' AND refid = pchgitem_id
                 AND id::text = ANY (string_to_array(replace(psadj_ids, ' ', ''), ',')))
$$ LANGUAGE sql;

-- ---------------------------------------------------------------------------------------------
-- Session figures (SELECT * FROM f(posses id, ...)); every numeric is non-null and fpossaldo,
-- fPossTotal and fPossesCadjAmt always yield a row. Payment kind comes from pmtd.idx (0 = cash,
-- otherwise non-cash); pmtd.code DC/CC/VOUC/DP split the non-cash kinds, others count as "other".
-- ---------------------------------------------------------------------------------------------
CREATE OR REPLACE FUNCTION fsalepay(pposses_id bigint)
RETURNS TABLE(sale_id bigint, termtype varchar, isvoid boolean, kind varchar, rcvamt numeric, surcamt numeric,
    cardno varchar, pmtd_id bigint, pmtdname varchar) AS $$
  SELECT s.id, COALESCE(s.termtype, 'C'), COALESCE(s.isvoid, false),
      (CASE WHEN COALESCE(p.idx, 0) = 0 THEN 'CASH' WHEN p.code IN ('DC', 'CC', 'VOUC', 'DP') THEN p.code
            ELSE 'OTHER' END)::varchar,
      COALESCE(c.rcvamt, 0), COALESCE(c.surcamt, 0), COALESCE(NULLIF(c.track_no, ''), c.card_no), c.pmtd_id, p.name
  FROM sale s JOIN salecrcv c ON c.sale_id = s.id LEFT JOIN pmtd p ON p.id = c.pmtd_id
  WHERE s.posses_id = pposses_id AND NOT COALESCE(s.isdraft, false)
$$ LANGUAGE sql;

-- Receipts of a session split by cash / non-cash: trxtype DP or RCV, reftype SALE or SO.
CREATE OR REPLACE FUNCTION fposrcv(pposses_id bigint)
RETURNS TABLE(rcv_id bigint, trxno varchar, trxtype varchar, reftype varchar, cashamt numeric, noncashamt numeric,
    surcamt numeric) AS $$
  SELECT r.id, r.trxno, r.trxtype, COALESCE(r.reftype, (SELECT sp.reftype FROM spaid sp WHERE sp.rcv_id = r.id LIMIT 1)),
      COALESCE(SUM(d.amount) FILTER (WHERE COALESCE(p.idx, 0) = 0), 0),
      COALESCE(SUM(d.amount) FILTER (WHERE COALESCE(p.idx, 0) <> 0), 0),
      COALESCE(r.totsurcamt, 0)
  FROM rcv r LEFT JOIN rcvd d ON d.rcv_id = r.id LEFT JOIN pmtd p ON p.code = d.rcvdmtd
  WHERE r.posses_id = pposses_id AND NOT COALESCE(r.isvoid, false) AND NOT COALESCE(r.isdraft, false)
  GROUP BY r.id
$$ LANGUAGE sql;

CREATE OR REPLACE FUNCTION fpossaldo(pposses_id bigint)
RETURNS TABLE(c_cash numeric, c_debit numeric, c_credit numeric, c_other numeric, c_voucher numeric,
    c_potongdp numeric, c_cashvoid numeric, c_dprcv numeric, c_pelunasanrcv numeric, c_countsale numeric,
    c_countvoid numeric, c_nontunaivoid numeric, c_debitvoid numeric, c_creditvoid numeric, c_othervoid numeric,
    c_vouchervoid numeric, c_potongdpvoid numeric, c_cashnon numeric, c_dprcvnon numeric, c_pelunasannon numeric,
    c_totalnon numeric, c_totalsalecash numeric, c_dpsale numeric, c_dpso numeric, c_surcsale numeric,
    c_surcso numeric, c_rcvsale numeric, c_rcvso numeric, c_totalsale numeric, c_totalso numeric,
    c_totalsaleso numeric) AS $$
  WITH p AS (SELECT * FROM fsalepay(pposses_id) WHERE termtype = 'C'),
  r AS (SELECT * FROM fposrcv(pposses_id)),
  s AS (SELECT * FROM sale WHERE posses_id = pposses_id AND NOT COALESCE(isdraft, false)),
  o AS (SELECT * FROM so WHERE reftype = 'POSSES' AND refid = pposses_id AND NOT COALESCE(isdraft, false)
        AND NOT COALESCE(isvoid, false)),
  v AS (SELECT
    (SELECT COALESCE(SUM(rcvamt), 0) FROM p WHERE kind = 'CASH') AS cash,
    (SELECT COALESCE(SUM(rcvamt - surcamt), 0) FROM p WHERE kind = 'DC' AND NOT isvoid) AS debit,
    (SELECT COALESCE(SUM(rcvamt - surcamt), 0) FROM p WHERE kind = 'CC' AND NOT isvoid) AS credit,
    (SELECT COALESCE(SUM(rcvamt - surcamt), 0) FROM p WHERE kind = 'OTHER' AND NOT isvoid) AS other,
    (SELECT COALESCE(SUM(rcvamt), 0) FROM p WHERE kind = 'VOUC' AND NOT isvoid) AS voucher,
    (SELECT COALESCE(SUM(rcvamt), 0) FROM p WHERE kind = 'DP' AND NOT isvoid) AS potongdp,
    (SELECT -COALESCE(SUM(rcvamt), 0) FROM p WHERE kind = 'CASH' AND isvoid) AS cashvoid,
    (SELECT COALESCE(SUM(cashamt), 0) FROM r WHERE trxtype = 'DP') AS dprcv,
    (SELECT COALESCE(SUM(cashamt), 0) FROM r WHERE trxtype = 'RCV') AS pelunasanrcv,
    (SELECT count(*) FROM s WHERE NOT COALESCE(isvoid, false))::numeric AS countsale,
    (SELECT count(*) FROM s WHERE isvoid)::numeric AS countvoid,
    (SELECT COALESCE(SUM(rcvamt - CASE WHEN kind IN ('DC', 'CC', 'OTHER') THEN surcamt ELSE 0 END), 0)
       FROM fsalepay(pposses_id) WHERE isvoid AND kind <> 'CASH') AS nontunaivoid,
    (SELECT COALESCE(SUM(rcvamt - surcamt), 0) FROM p WHERE kind = 'DC' AND isvoid) AS debitvoid,
    (SELECT COALESCE(SUM(rcvamt - surcamt), 0) FROM p WHERE kind = 'CC' AND isvoid) AS creditvoid,
    (SELECT COALESCE(SUM(rcvamt - surcamt), 0) FROM p WHERE kind = 'OTHER' AND isvoid) AS othervoid,
    (SELECT COALESCE(SUM(rcvamt), 0) FROM p WHERE kind = 'VOUC' AND isvoid) AS vouchervoid,
    (SELECT COALESCE(SUM(rcvamt), 0) FROM p WHERE kind = 'DP' AND isvoid) AS potongdpvoid,
    (SELECT COALESCE(SUM(rcvamt - surcamt), 0) FROM p WHERE kind <> 'CASH' AND NOT isvoid) AS cashnon,
    (SELECT COALESCE(SUM(noncashamt), 0) FROM r WHERE trxtype = 'DP') AS dprcvnon,
    (SELECT COALESCE(SUM(noncashamt), 0) FROM r WHERE trxtype = 'RCV') AS pelunasannon,
    (SELECT COALESCE(SUM(total), 0) FROM s WHERE NOT COALESCE(isvoid, false) AND COALESCE(termtype, 'C') = 'C')
      AS totalsalecash,
    (SELECT COALESCE(SUM(cashamt + noncashamt), 0) FROM r WHERE trxtype = 'DP' AND reftype = 'SALE') AS dpsale,
    (SELECT COALESCE(SUM(cashamt + noncashamt), 0) FROM r WHERE trxtype = 'DP' AND reftype = 'SO') AS dpso,
    (SELECT COALESCE(SUM(surcamt), 0) FROM r WHERE reftype = 'SALE') AS surcsale,
    (SELECT COALESCE(SUM(surcamt), 0) FROM r WHERE reftype = 'SO') AS surcso,
    (SELECT COALESCE(SUM(cashamt + noncashamt), 0) FROM r WHERE trxtype = 'RCV' AND reftype = 'SALE') AS rcvsale,
    (SELECT COALESCE(SUM(cashamt + noncashamt), 0) FROM r WHERE trxtype = 'RCV' AND reftype = 'SO') AS rcvso,
    (SELECT COALESCE(SUM(total), 0) FROM s WHERE NOT COALESCE(isvoid, false)) AS totalsale,
    (SELECT COALESCE(SUM(total), 0) FROM o) AS totalso)
  SELECT cash, debit, credit, other, voucher, potongdp, cashvoid, dprcv, pelunasanrcv, countsale, countvoid,
      nontunaivoid, debitvoid, creditvoid, othervoid, vouchervoid, potongdpvoid, cashnon, dprcvnon, pelunasannon,
      cashnon + dprcvnon + pelunasannon, totalsalecash, dpsale, dpso, surcsale, surcso, rcvsale, rcvso, totalsale,
      totalso, totalsale + totalso
  FROM v
$$ LANGUAGE sql;

CREATE OR REPLACE FUNCTION fposstotal(pposses_id bigint)
RETURNS TABLE(totaltax numeric, totaldisc numeric, totalsurcharge numeric, subtotalbeftax numeric) AS $$
  SELECT (SELECT COALESCE(SUM(taxamt), 0) FROM sale WHERE posses_id = pposses_id AND NOT COALESCE(isvoid, false)),
    (SELECT COALESCE(SUM(discamt), 0) FROM sale WHERE posses_id = pposses_id AND NOT COALESCE(isvoid, false)),
    (SELECT COALESCE(SUM(surcamt), 0) FROM fsalepay(pposses_id) WHERE termtype = 'C' AND NOT isvoid)
      + (SELECT COALESCE(SUM(surcamt), 0) FROM fposrcv(pposses_id)),
    (SELECT COALESCE(SUM(subtotal), 0) FROM sale WHERE posses_id = pposses_id AND NOT COALESCE(isvoid, false))
$$ LANGUAGE sql;

-- Cash in ('IN', amount > 0) or out ('OUT', amount < 0) of a session; amounts positive.
CREATE OR REPLACE FUNCTION fpossescadjamt(pposses_id bigint, ptrxtype varchar, pmode varchar)
RETURNS TABLE(trxdate timestamp, cadjnote varchar, cadjusr varchar, shift varchar,
    cadjamt numeric, totcadjamt numeric, header varchar) AS $$
  WITH c AS (SELECT a.*, p.shift AS pshift FROM cadj a JOIN posses p ON p.id = a.refid
             WHERE a.reftype = 'POSSES' AND a.refid = pposses_id AND a.trxtype = ptrxtype
               AND NOT COALESCE(a.isvoid, false) AND NOT COALESCE(a.isdraft, false)
               AND CASE WHEN pmode = 'OUT' THEN a.amount < 0 ELSE a.amount > 0 END)
  SELECT c.trxdate, substr(c.note, 1, 19)::varchar, u.name, c.pshift, abs(c.amount),
      (SELECT COALESCE(SUM(abs(amount)), 0) FROM c), (CASE WHEN pmode = 'OUT' THEN 'Kas Keluar' ELSE 'Kas Masuk' END)::varchar
  FROM c LEFT JOIN usr u ON u.id = c.created_by
  UNION ALL
  SELECT NULL, NULL, NULL, NULL, 0, 0, (CASE WHEN pmode = 'OUT' THEN 'Kas Keluar' ELSE 'Kas Masuk' END)::varchar
  WHERE NOT EXISTS (SELECT 1 FROM c)
  ORDER BY 1 DESC NULLS LAST
$$ LANGUAGE sql;

-- Receipts of one payment method (pmtd code) / of all non-cash methods, per card.
CREATE OR REPLACE FUNCTION fpossesrcvamt(pposses_id bigint, ppmtd varchar)
RETURNS TABLE(cardno varchar, rcvamt numeric, totrcvamt numeric) AS $$
  SELECT f.cardno, f.rcvamt, SUM(f.rcvamt) OVER ()
  FROM fsalepay(pposses_id) f JOIN pmtd p ON p.id = f.pmtd_id
  WHERE NOT f.isvoid AND (p.code = ppmtd OR p.id::text = ppmtd)
$$ LANGUAGE sql;

CREATE OR REPLACE FUNCTION fpossesnontunaircvamt(pposses_id bigint, pidx varchar)
RETURNS TABLE(cardno varchar, rcvamt numeric, totrcvamt numeric) AS $$
  SELECT f.cardno, f.rcvamt, SUM(f.rcvamt) OVER ()
  FROM fsalepay(pposses_id) f LEFT JOIN pmtd p ON p.id = f.pmtd_id
  WHERE NOT f.isvoid AND COALESCE(p.idx, 0)::text <> pidx
$$ LANGUAGE sql;

CREATE OR REPLACE FUNCTION fpossesrinciannontunai(pposses_id bigint)
RETURNS TABLE(payment varchar, cardno varchar, rcvamt numeric, surcamt numeric, totrcvamt numeric) AS $$
  SELECT f.pmtdname, f.cardno, f.rcvamt, f.surcamt, SUM(f.rcvamt) OVER ()
  FROM fsalepay(pposses_id) f WHERE NOT f.isvoid AND f.kind <> 'CASH'
$$ LANGUAGE sql;

-- Down payments (ptrxtype DP) or settlements (RCV) for sales or SOs (preftype) of a session.
CREATE OR REPLACE FUNCTION fpossesdpamt(ptrxtype varchar, preftype varchar, pposses_id bigint)
RETURNS TABLE(trxno varchar, rcvamt numeric, totrcvamt numeric) AS $$
  SELECT r.trxno, r.cashamt + r.noncashamt, SUM(r.cashamt + r.noncashamt) OVER ()
  FROM fposrcv(pposses_id) r WHERE r.trxtype = ptrxtype AND r.reftype = preftype
$$ LANGUAGE sql;

CREATE OR REPLACE FUNCTION fpossesrekapitem(pposses_id bigint)
RETURNS TABLE(itemname varchar, qty numeric, subtotal numeric, jumlah numeric, total numeric) AS $$
  SELECT d.itemname, SUM(d.qty * COALESCE(d.conv, 1)), SUM(COALESCE(d.subtotal, 0)),
      SUM(SUM(d.qty * COALESCE(d.conv, 1))) OVER (), SUM(SUM(COALESCE(d.subtotal, 0))) OVER ()
  FROM saled d JOIN sale s ON s.id = d.sale_id
  WHERE s.posses_id = pposses_id AND NOT COALESCE(s.isvoid, false)
  GROUP BY d.itemname ORDER BY d.itemname
$$ LANGUAGE sql;

CREATE OR REPLACE FUNCTION fpossesrekapcustomer(pposses_id bigint)
RETURNS TABLE(bpname varchar, subtotal numeric, total numeric) AS $$
  SELECT b.name, SUM(s.total), SUM(SUM(s.total)) OVER ()
  FROM sale s JOIN bp b ON b.id = s.bp_id
  WHERE s.posses_id = pposses_id AND NOT COALESCE(s.isvoid, false) AND NOT COALESCE(s.isdraft, false)
  GROUP BY b.id, b.name ORDER BY b.name
$$ LANGUAGE sql;

CREATE OR REPLACE FUNCTION fpossesrekapfaktur(pposses_id bigint, ppaperwidth varchar, pisvoid boolean,
    ptermtype varchar) RETURNS TABLE(trxno varchar, subtotal numeric, total numeric, jumlah numeric, header varchar) AS $$
  SELECT CASE WHEN ppaperwidth IN ('76', '80') THEN s.trxno ELSE substr(s.trxno, 4) END::varchar, s.total,
      SUM(s.total) OVER (), (count(*) OVER ())::numeric,
      (CASE WHEN pisvoid THEN 'Rekap Per Faktur (Void)' WHEN ptermtype = 'C' THEN 'Rekap Per Faktur'
            ELSE 'Penjualan Kredit' END)::varchar
  FROM sale s
  WHERE s.posses_id = pposses_id AND COALESCE(s.isvoid, false) = pisvoid AND NOT COALESCE(s.isdraft, false)
    AND s.termtype = ptermtype
  ORDER BY s.trxno
$$ LANGUAGE sql;

-- SOs paid off (status F) in the session's sales.
CREATE OR REPLACE FUNCTION fpossesrekapsolunas(pposses_id bigint, ppaperwidth varchar, pisvoid boolean)
RETURNS TABLE(trxno varchar, subtotal numeric, total numeric, jumlah numeric, header varchar) AS $$
  SELECT CASE WHEN ppaperwidth IN ('76', '80') THEN o.trxno ELSE substr(o.trxno, 4) END::varchar, o.total,
      SUM(o.total) OVER (), (count(*) OVER ())::numeric, 'Rekap SO Lunas'::varchar
  FROM so o
  WHERE o.status = 'F' AND COALESCE(o.isvoid, false) = pisvoid
    AND o.id IN (SELECT d.so_id FROM saled d JOIN sale s ON s.id = d.sale_id WHERE s.posses_id = pposses_id
                 AND NOT COALESCE(s.isvoid, false))
  ORDER BY o.trxno
$$ LANGUAGE sql;

-- One row for cash (sales cash + receipts in cash + cash in - cash out), one per non-cash method.
CREATE OR REPLACE FUNCTION fpossesrekappayment(pposses_id bigint, pviewrekapkas boolean)
RETURNS TABLE(payment varchar, subtotalwithoutsurc numeric, subtotal numeric, totalwithoutsurc numeric,
    totalsurc numeric, total numeric, subtotalwithoutsurcasterisk varchar, subtotalasterisk varchar) AS $$
  WITH f AS (SELECT * FROM fsalepay(pposses_id) WHERE NOT isvoid),
  r AS (SELECT COALESCE(SUM(cashamt), 0) AS cash, COALESCE(SUM(noncashamt), 0) AS noncash FROM fposrcv(pposses_id)),
  cash AS (SELECT (SELECT COALESCE(SUM(rcvamt), 0) FROM f WHERE kind = 'CASH') + r.cash
      + (SELECT COALESCE(SUM(amount), 0) FROM cadj WHERE reftype = 'POSSES' AND refid = pposses_id
         AND NOT COALESCE(isvoid, false) AND NOT COALESCE(isdraft, false)) AS amt FROM r),
  rows AS (SELECT 'CASH'::varchar AS payment, amt AS subwo, amt AS sub FROM cash WHERE amt <> 0
    UNION ALL SELECT COALESCE(pmtdname, 'OTHER'), SUM(rcvamt - surcamt), SUM(rcvamt) FROM f WHERE kind <> 'CASH'
      GROUP BY pmtdname),
  tot AS (SELECT COALESCE(SUM(subwo), 0) AS wo, COALESCE(SUM(sub - subwo), 0) AS surc FROM rows)
  SELECT rows.payment, rows.subwo, rows.sub, tot.wo, CASE WHEN pviewrekapkas THEN tot.surc ELSE -tot.surc END,
      tot.wo + tot.surc, NULL::varchar, NULL::varchar
  FROM rows, tot
$$ LANGUAGE sql;

-- ---------------------------------------------------------------------------------------------
-- Lists by user privilege (group of the user; all active rows when the group grants none).
-- ---------------------------------------------------------------------------------------------
CREATE OR REPLACE FUNCTION fusrgrp(pusr_id bigint) RETURNS SETOF bigint AS $$
  SELECT grp_id FROM usr WHERE id = pusr_id AND grp_id IS NOT NULL
  UNION SELECT grp_id FROM usrgrp WHERE usr_id = pusr_id AND NOT COALESCE(isdisabled, false)
$$ LANGUAGE sql;

CREATE OR REPLACE FUNCTION fbranchlist(pusr_id bigint) RETURNS TABLE(id bigint, code varchar, name varchar) AS $$
  WITH p AS (SELECT b.id, b.code, b.name FROM branchprv v JOIN branch b ON b.id = v.branch_id
             WHERE v.grp_id IN (SELECT fusrgrp(pusr_id)) AND v.enabled AND COALESCE(b.active, true))
  SELECT * FROM p
  UNION ALL SELECT b.id, b.code, b.name FROM branch b WHERE COALESCE(b.active, true) AND NOT EXISTS (SELECT 1 FROM p)
$$ LANGUAGE sql;

CREATE OR REPLACE FUNCTION fwhlist(pusr_id bigint) RETURNS TABLE(id bigint, code varchar, name varchar) AS $$
  WITH p AS (SELECT w.id, w.code, w.name FROM whprv v JOIN wh w ON w.id = v.wh_id
             WHERE v.grp_id IN (SELECT fusrgrp(pusr_id)) AND v.enabled AND COALESCE(w.active, true))
  SELECT * FROM p
  UNION ALL SELECT w.id, w.code, w.name FROM wh w WHERE COALESCE(w.active, true) AND NOT EXISTS (SELECT 1 FROM p)
  ORDER BY 3
$$ LANGUAGE sql;

CREATE OR REPLACE FUNCTION fcashlist(pusr_id bigint)
RETURNS TABLE(id bigint, cash_id bigint, code varchar, name varchar, isautoreconcilein boolean,
    isautoreconcileout boolean) AS $$
  WITH p AS (SELECT c.* FROM cashprv v JOIN cash c ON c.id = v.cash_id
             WHERE v.grp_id IN (SELECT fusrgrp(pusr_id)) AND v.enabled)
  SELECT p.id, p.id, p.code, p.name, p.isautoreconcilein, p.isautoreconcileout FROM p
  UNION ALL SELECT c.id, c.id, c.code, c.name, c.isautoreconcilein, c.isautoreconcileout FROM cash c
    WHERE NOT EXISTS (SELECT 1 FROM p)
$$ LANGUAGE sql;

-- ---------------------------------------------------------------------------------------------
-- Items, customers, users.
-- ---------------------------------------------------------------------------------------------
-- Average cost of one unit (unit = unit.id of the item; null = stock unit).
CREATE OR REPLACE FUNCTION funitcost(pitem_id bigint, pwh_id bigint, ppid varchar, punit bigint) RETURNS numeric AS $$
  SELECT COALESCE((SELECT CASE WHEN SUM(s.qty) > 0 THEN SUM(s.qty * s.avgcost) / SUM(s.qty) ELSE MAX(s.avgcost) END
                   FROM stock s WHERE s.item_id = pitem_id AND (pwh_id IS NULL OR s.wh_id = pwh_id)
                     AND (ppid IS NULL OR s.pid = ppid)),
                  (SELECT lastavgcost FROM price WHERE item_id = pitem_id AND lastavgcost IS NOT NULL LIMIT 1), 0)
       * COALESCE((SELECT conv FROM unit WHERE id = punit), 1)
$$ LANGUAGE sql;

CREATE OR REPLACE FUNCTION funitcost(pitem_id bigint, pwh_id bigint, ppid varchar, pqty numeric, punit bigint)
RETURNS numeric AS $$
  SELECT funitcost(pitem_id, pwh_id, ppid, punit)
$$ LANGUAGE sql;

-- Quantity in stock units written in the item's units, largest first, e.g. "2 BOX 3 PCS".
CREATE OR REPLACE FUNCTION fqty1desc(pitem_id bigint, pqty numeric) RETURNS varchar AS $$
DECLARE
  u record;
  vrest numeric := abs(COALESCE(pqty, 0));
  vn numeric;
  vout varchar := '';
BEGIN
  FOR u IN SELECT unit, conv FROM unit WHERE item_id = pitem_id AND conv > 0 ORDER BY conv DESC LOOP
    vn := trunc(vrest / u.conv);
    IF vn <> 0 THEN
      vout := vout || ' ' || trim_scale(vn)::text || ' ' || u.unit;
      vrest := vrest - vn * u.conv;
    END IF;
  END LOOP;
  IF vrest <> 0 OR vout = '' THEN
    vout := vout || ' ' || trim_scale(vrest)::text;
  END IF;
  RETURN CASE WHEN pqty < 0 THEN '-' ELSE '' END || trim(vout);
END $$ LANGUAGE plpgsql;

CREATE OR REPLACE FUNCTION flastpurccrc(pitem_code varchar, pcrc_code varchar)
RETURNS TABLE(purcprice numeric, purcdiscexp varchar, purcdiscamt numeric, purcunit varchar, purctaxid varchar,
    purctaxamt numeric, purcdate date) AS $$
  SELECT p.lastpurcprice, NULL::varchar, 0::numeric, (SELECT u.unit FROM unit u WHERE u.id = i.purcunit),
      NULL::varchar, 0::numeric, p.pricedate
  FROM item i JOIN price p ON p.item_id = i.id JOIN crc c ON c.id = p.crc_id
  WHERE i.code = pitem_code AND c.code = pcrc_code AND p.lastpurcprice IS NOT NULL
  ORDER BY p.pricedate DESC NULLS LAST LIMIT 1
$$ LANGUAGE sql;

-- Cost of goods of the non-void sales of a date.
CREATE OR REPLACE FUNCTION splimitsalecost(pdate date) RETURNS numeric AS $$
  SELECT COALESCE(SUM(d.cost * d.qty * COALESCE(d.conv, 1)), 0)
  FROM saled d JOIN sale s ON s.id = d.sale_id
  WHERE CAST(s.trxdate AS date) = pdate AND NOT COALESCE(s.isvoid, false) AND NOT COALESCE(s.isdraft, false)
$$ LANGUAGE sql;

-- New customer from the POS: bp + address + contact + account, code must be new.
CREATE OR REPLACE FUNCTION spbpadd(pbpcode varchar, pbpname varchar, pmobile varchar, pprclvl bigint,
    pbpgrpid bigint, pmail varchar, pcity varchar, paddress varchar, puserid bigint, pcashierid bigint,
    pbranchid bigint) RETURNS void AS $$
DECLARE
  vid bigint;
BEGIN
  IF EXISTS (SELECT 1 FROM bp WHERE code = pbpcode) THEN
    RAISE EXCEPTION E'Kode member sudah ada!\nSilakan ganti kode member Anda';
  END IF;
  IF pprclvl IS NOT NULL AND NOT EXISTS (SELECT 1 FROM pricelvl WHERE id = pprclvl) THEN
    RAISE EXCEPTION E'Level harga tidak ditemukan!\nPastikan pemilihan level harga sudah benar.';
  END IF;
  SELECT COALESCE(MAX(id), 0) + 1 INTO vid FROM bp;
  INSERT INTO bp (id, code, name, email, pricelvl_id, bpgrp1_id, bpstatusid, taxedonsale, taxinconsale, active,
      created_at, created_by, updated_at, updated_by, version)
  VALUES (vid, pbpcode, pbpname, pmail, pprclvl, pbpgrpid, 'RD',
      COALESCE((SELECT value IN ('1', 'true', 'TRUE') FROM reg WHERE code = 'SALE_TAXED'), false),
      COALESCE((SELECT value IN ('1', 'true', 'TRUE') FROM reg WHERE code = 'SALE_TAXINC'), false),
      true, localtimestamp, puserid, localtimestamp, puserid, 1);
  INSERT INTO bpaddr (id, bp_id, name, address, phone, regency_code, isbilladdr, isshipaddr, created_at, created_by,
      updated_at, updated_by)
  VALUES ((SELECT COALESCE(MAX(id), 0) + 1 FROM bpaddr), vid, pbpname, paddress, pmobile,
      (SELECT code FROM reg_regencies WHERE code = pcity OR lower(name) = lower(pcity) LIMIT 1), true, true,
      localtimestamp, puserid, localtimestamp, puserid);
  INSERT INTO bpcont (id, bp_id, name, mobile, email, updated_at)
  VALUES ((SELECT COALESCE(MAX(id), 0) + 1 FROM bpcont), vid, pbpname, pmobile, pmail, localtimestamp);
  INSERT INTO bpbptype (bptype_code, bp_id) VALUES ('CUST', vid);
  INSERT INTO bpaccount (id, bp_id, crc_id, saletermtype, arlimitfreq, arlimitamt, arbalance, isdefault, updated_at)
  VALUES ((SELECT COALESCE(MAX(id), 0) + 1 FROM bpaccount), vid, (SELECT id FROM crc WHERE isdefault LIMIT 1),
      'C', 0, 0, 0, true, localtimestamp);
END $$ LANGUAGE plpgsql;

CREATE OR REPLACE FUNCTION spbp_remove(p_bp_id bigint) RETURNS void AS $$
BEGIN
  IF EXISTS (SELECT 1 FROM sale WHERE bp_id = p_bp_id) OR EXISTS (SELECT 1 FROM so WHERE bp_id = p_bp_id) THEN
    RAISE EXCEPTION 'Pelanggan sudah dipakai transaksi, tidak bisa dihapus !';
  END IF;
  DELETE FROM bpaddr WHERE bp_id = p_bp_id;
  DELETE FROM bpcont WHERE bp_id = p_bp_id;
  DELETE FROM bpbptype WHERE bp_id = p_bp_id;
  DELETE FROM bpaccount WHERE bp_id = p_bp_id;
  DELETE FROM emailmeta WHERE reftype = 'BP' AND refid = p_bp_id;
  DELETE FROM bp WHERE id = p_bp_id;
END $$ LANGUAGE plpgsql;

-- Passwords: usr.passwd = md5(first half of login || password || second half of login).
CREATE OR REPLACE FUNCTION fpasswd(plogin varchar, ppassword varchar) RETURNS varchar AS $$
  SELECT md5(left(plogin, length(plogin) / 2) || ppassword || substr(plogin, length(plogin) / 2 + 1))
$$ LANGUAGE sql;

CREATE OR REPLACE FUNCTION spsetpassword(plogin varchar, ppassword varchar) RETURNS TABLE(errno integer, errmsg varchar)
AS $$
BEGIN
  UPDATE usr SET passwd = fpasswd(login, ppassword), updated_at = localtimestamp WHERE lower(login) = lower(plogin);
  IF NOT FOUND THEN
    RETURN QUERY SELECT 1, 'User tidak ditemukan !'::varchar;
  ELSE
    RETURN QUERY SELECT 0, NULL::varchar;
  END IF;
END $$ LANGUAGE plpgsql;

-- pold_md5 = md5(old password), compared with the stored hash; preset skips the check.
CREATE OR REPLACE FUNCTION spsetpassword(plogin varchar, ppassword varchar, pold_md5 varchar, preset boolean)
RETURNS TABLE(errno integer, errmsg varchar) AS $$
BEGIN
  IF NOT preset AND NOT EXISTS (SELECT 1 FROM usr WHERE lower(login) = lower(plogin) AND passwd = pold_md5) THEN
    RETURN QUERY SELECT 1, 'Password lama salah !'::varchar;
    RETURN;
  END IF;
  RETURN QUERY SELECT * FROM spsetpassword(plogin, ppassword);
END $$ LANGUAGE plpgsql;

-- Sales rep login: srep code and md5(password), compared with srep.passwd; errno 0 = ok.
CREATE OR REPLACE FUNCTION sploginsrep(pcode varchar, ppassword_md5 varchar) RETURNS TABLE(errno integer, errmsg varchar)
AS $$
  SELECT CASE WHEN s.id IS NULL THEN 1 WHEN NOT COALESCE(s.active, true) THEN 2
              WHEN s.passwd IS DISTINCT FROM ppassword_md5 THEN 3 ELSE 0 END,
         (CASE WHEN s.id IS NULL THEN 'Sales tidak ditemukan !' WHEN NOT COALESCE(s.active, true) THEN 'Sales tidak aktif !'
               WHEN s.passwd IS DISTINCT FROM ppassword_md5 THEN 'Password sales salah !' END)::varchar
  FROM (SELECT 1) one LEFT JOIN srep s ON s.code = pcode
$$ LANGUAGE sql;

CREATE OR REPLACE FUNCTION spsetpasswordsrep(pcode varchar, ppassword varchar) RETURNS TABLE(errno integer, errmsg varchar)
AS $$
BEGIN
  UPDATE srep SET passwd = md5(ppassword), updated_at = localtimestamp WHERE code = pcode;
  IF NOT FOUND THEN
    RETURN QUERY SELECT 1, 'Sales tidak ditemukan !'::varchar;
  ELSE
    RETURN QUERY SELECT 0, NULL::varchar;
  END IF;
END $$ LANGUAGE plpgsql;

-- ---------------------------------------------------------------------------------------------
-- Rows a new database needs before the first download: number series of the documents made on
-- the POS (the transcode is the 2-letter prefix of the number) and the registry values read as
-- numbers, which must not be missing.
-- ---------------------------------------------------------------------------------------------
INSERT INTO ncount (code, transcode, curno, nolen) VALUES
  ('SALE', 'SL', 0, 3), ('SO', 'SO', 0, 3), ('RCV', 'RV', 0, 3), ('CADJ', 'CA', 0, 3), ('SREQ', 'SQ', 0, 3),
  ('SRET', 'SR', 0, 3), ('CHGITEM', 'CI', 0, 3), ('POSSES', 'PS', 0, 3), ('CSTR', 'CT', 0, 3),
  ('DGSALE', 'DG', 0, 3), ('TAXSALENO', 'TX', 0, 3)
ON CONFLICT DO NOTHING;

INSERT INTO reg (modul_code, code, name, value, type) VALUES
  ('POS', 'POS_MODAL', 'Modal awal kasir', '0', 'N'),
  ('POS', 'ROUND_DOWN_BLW', 'Pembulatan ke bawah di bawah', '0', 'N'),
  ('POS', 'APLIMITAMT', 'Batas hutang', '0', 'N'),
  ('POS', 'ARLIMITAMT', 'Batas piutang', '0', 'N')
ON CONFLICT DO NOTHING;

-- Registry values read as text or flags whose absence stops a job: the open-shift check compares
-- POS_AUTOMODAL, a new member's account reads TERMTYPE, the receipt rows of a payment need
-- RENUM_DETAIL to be numbered, sales join the open shift only with POSSES_ENABLED, the deposit report
-- prints at shift close with POSSES_AUTOPRN, and the print paths take these design names.
INSERT INTO reg (modul_code, code, name, value, type) VALUES
  ('POS', 'POS_AUTOMODAL', 'Modal awal otomatis', '0', 'B'),
  ('POS', 'TERMTYPE', 'Termin member baru', 'C', 'S'),
  ('POS', 'RENUM_DETAIL', 'Nomor ulang baris detail', '1', 'B'),
  ('POS', 'POSSES_ENABLED', 'Penjualan masuk sesi kasir', '1', 'B'),
  ('POS', 'POSSES_AUTOPRN', 'Cetak setoran saat tutup kasir', '1', 'B'),
  ('POS', 'POSSES_RPT', 'Desain setoran kasir', 'POSSES_58mm', 'S'),
  ('POS', 'POSSES_CADJ_RPT', 'Desain kas masuk/keluar pada setoran', 'POSSES_CADJ_58mm', 'S'),
  ('POS', 'SODP_RPT', 'Desain nota sales order', 'SO_58mm', 'S'),
  ('POS', 'SODDP_RPT', 'Desain detail nota sales order', 'SOD_58mm', 'S'),
  ('POS', 'POSPAID_RPT', 'Desain nota pelunasan penjualan', 'POSPAID_58mm', 'S'),
  ('POS', 'SOPAID_RPT', 'Desain nota pelunasan sales order', 'SOPAID_58mm', 'S')
ON CONFLICT DO NOTHING;

-- The objects rights are granted on (grpprv joins obj; the codes of ObjConstants the POS checks).
INSERT INTO obj (code, name, modul_code, enabled) VALUES
  ('CSRD-101', 'Setting', 'POS', true), ('CSRD-201', 'Sales order', 'POS', true),
  ('CSRD-202', 'Penjualan', 'POS', true), ('CSRD-203', 'Retur penjualan', 'POS', true),
  ('CSRD-301', 'Lihat stok', 'POS', true), ('CSRD-302', 'Permintaan barang', 'POS', true),
  ('CSRD-401', 'Kas masuk/keluar', 'POS', true), ('CSRD-402', 'Penerimaan', 'POS', true),
  ('CSRD-500', 'Laporan', 'POS', true), ('CSRD-501', 'Laporan penjualan per faktur', 'POS', true),
  ('CSRD-502', 'Laporan penjualan per item', 'POS', true), ('CSRD-503', 'Laporan penjualan detail', 'POS', true),
  ('CSRD-504', 'Laporan SO per faktur', 'POS', true), ('CSRD-505', 'Laporan SO per item', 'POS', true),
  ('CSRD-506', 'Laporan SO detail', 'POS', true), ('CSRD-507', 'Laporan setoran kasir', 'POS', true),
  ('CSRD-508', 'Laporan stok kasir', 'POS', true), ('CSRD-601', 'Tukar poin', 'POS', true),
  ('CSRD-701', 'Sales', 'POS', true), ('BIZRULE', 'Aturan bisnis', 'POS', true)
ON CONFLICT DO NOTHING;

-- Receipt designs (58 mm, 32 columns) of the names the print paths load; rptgroup is the Local.xml
-- tag the setting screen fills from them. [X] prints column x of the caller's data set; bandopt 1
-- drops a line whose values are all empty, so a section without rows prints nothing.
INSERT INTO rpt (rptid, rptdesc, paperwidth, rptgroup) VALUES
  ('POS_58mm', 'Nota penjualan', 32, 'POS_MASTER'), ('POSD_58mm', 'Detail nota penjualan', 32, 'POS_DETAIL'),
  ('POS_DUPLICATE_58mm', 'Tanda duplikat', 32, 'POS_DUPLICATE'),
  ('TESPRINT', 'Tes print', 32, 'TESPRINT'),
  ('SO_58mm', 'Nota sales order', 32, 'SO_MASTER'), ('SOD_58mm', 'Detail nota sales order', 32, 'SO_DETAIL'),
  ('POSPAID_58mm', 'Nota pelunasan penjualan', 32, 'POS_PAID'), ('SOPAID_58mm', 'Nota pelunasan SO', 32, 'SO_PAID'),
  ('POSSES_58mm', 'Setoran kasir', 32, 'POSSES'), ('POSSES_CADJ_58mm', 'Kas masuk/keluar', 32, 'POSSES_CADJ'),
  ('POSSES_REKAPPAYMENT_58mm', 'Rekap pembayaran', 32, 'POSSES_REKAPPAYMENT'),
  ('POSSES_REKAPCUST_58mm', 'Rekap customer', 32, 'POSSES_REKAPCUST'),
  ('POSSES_REKAPITEM_58mm', 'Rekap item', 32, 'POSSES_REKAPITEM'),
  ('POSSES_REKAPFAKTUR_58mm', 'Rekap faktur', 32, 'POSSES_REKAPFAKTUR'),
  ('POSSES_REKAPSOLUNAS_58mm', 'Rekap SO lunas', 32, 'POSSES_REKAPSOLUNAS'),
  ('POSSES_DP_SO_58mm', 'DP sales order', 32, 'POSSES_DP_SO'), ('POSSES_DP_SALE_58mm', 'DP penjualan', 32, 'POSSES_DP_SALE'),
  ('POSSES_PELUNASAN_SO_58mm', 'Pelunasan SO', 32, 'POSSES_PELUNASAN_SO'),
  ('POSSES_PELUNASAN_SALE_58mm', 'Pelunasan penjualan', 32, 'POSSES_PELUNASAN_SALE'),
  ('SREQ_58mm', 'Permintaan barang', 32, 'SREQ_MASTER'), ('SREQD_58mm', 'Detail permintaan barang', 32, 'SREQ_DETAIL'),
  ('SRET_58mm', 'Retur penjualan', 32, 'SRET_MASTER'), ('SRETD_58mm', 'Detail retur penjualan', 32, 'SRET_DETAIL'),
  ('CHGITEM_58mm', 'Tukar poin', 32, 'CHGITEM_MASTER'), ('CHGITEMD_58mm', 'Detail tukar poin', 32, 'CHGITEM_DETAIL'),
  ('POSDG_58mm', 'Struk produk digital', 32, 'POSDG'), ('POSDGDPulsa_58mm', 'Detail struk pulsa', 32, 'POSDG_PULSA'),
  ('POSDGDPLNPra_58mm', 'Detail struk token listrik', 32, 'POSDG_PLNPRA')
ON CONFLICT DO NOTHING;

INSERT INTO rband (rptid, rowno, bandtype, bandtext, bandopt) VALUES
  ('POS_58mm', 1, 'TITLE', '[CMPNAME]', '1'), ('POS_58mm', 2, 'TITLE', '[BRANCHNAME]', '1'),
  ('POS_58mm', 3, 'TITLE', 'NO  : [TRXNO]', ''), ('POS_58mm', 4, 'TITLE', 'TGL : [TRXDATE]', ''),
  ('POS_58mm', 5, 'SUBREPORT', '', ''), ('POS_58mm', 6, 'SUMMARY', 'DISKON  : -[TOTALDISCTAX]', '1'),
  ('POS_58mm', 7, 'SUMMARY', 'TOTAL   : [TOTAL]', ''),
  ('POS_58mm', 8, 'SUMMARY', 'BAYAR   : [TOTPAYAMT]', ''), ('POS_58mm', 9, 'SUMMARY', '[KBNAME] : [TOTCHGAMT]', ''),
  ('POSD_58mm', 1, 'DETAIL', '[ITEMNAME]', ''), ('POSD_58mm', 2, 'DETAIL', ' [QTY] [UNIT_DESC] x [PRICELIST] = [SUBTOTALTAX]', ''),
  ('POSD_58mm', 3, 'DETAIL', ' DISKON [PRINTDISCEXP] -[TOTALDISCTAX]', '1'),
  ('POS_DUPLICATE_58mm', 1, 'TITLE', '*** DUPLIKAT ***', ''),
  ('TESPRINT', 1, 'PAGEHEADER', '*** TES PRINT ***', ''), ('TESPRINT', 2, 'PAGEHEADER', '[CMPNAME]', '1'),
  ('SO_58mm', 1, 'TITLE', 'SALES ORDER', ''), ('SO_58mm', 2, 'TITLE', 'NO  : [TRXNO]', ''),
  ('SO_58mm', 3, 'TITLE', 'TGL : [TRXDATE]', ''),
  ('SO_58mm', 4, 'SUBREPORT', '', ''), ('SO_58mm', 5, 'SUMMARY', 'PAJAK : [TAXAMT]', ''),
  ('SO_58mm', 6, 'SUMMARY', 'TOTAL : [TOTAL]', ''), ('SO_58mm', 7, 'SUMMARY', 'DP    : [DPAMT]', '1'),
  ('SOD_58mm', 1, 'DETAIL', '[ITEMNAME]', ''), ('SOD_58mm', 2, 'DETAIL', ' [QTY] [UNIT_DESC] x [BASEPRICE] = [SUBTOTAL]', ''),
  ('POSPAID_58mm', 1, 'TITLE', 'PELUNASAN [RCV_TRXNO]', ''), ('POSPAID_58mm', 2, 'TITLE', 'FAKTUR : [SALE_TRXNO]', ''),
  ('POSPAID_58mm', 3, 'TITLE', 'TOTAL  : [TOTAL]', ''), ('POSPAID_58mm', 4, 'TITLE', 'DP     : [DPAMT]', ''),
  ('POSPAID_58mm', 5, 'TITLE', 'KURANG : [KRGBYR]', ''), ('POSPAID_58mm', 6, 'TITLE', 'BAYAR  : [RCVAMT]', ''),
  ('POSPAID_58mm', 7, 'TITLE', 'KEMBALI: [KEMBALI]', ''),
  ('SOPAID_58mm', 1, 'TITLE', 'PELUNASAN [RCV_TRXNO]', ''), ('SOPAID_58mm', 2, 'TITLE', 'SO    : [SO_TRXNO]', ''),
  ('SOPAID_58mm', 3, 'TITLE', 'TOTAL  : [TOTAL]', ''), ('SOPAID_58mm', 4, 'TITLE', 'DP     : [DPAMT]', ''),
  ('SOPAID_58mm', 5, 'TITLE', 'KURANG : [KRGBYR]', ''), ('SOPAID_58mm', 6, 'TITLE', 'BAYAR  : [RCVAMT]', ''),
  ('SOPAID_58mm', 7, 'TITLE', 'KEMBALI: [KEMBALI]', ''),
  ('POSSES_58mm', 1, 'TITLE', 'SETORAN KASIR', ''), ('POSSES_58mm', 2, 'TITLE', 'NO  : [TRXNO]', ''),
  ('POSSES_58mm', 3, 'TITLE', 'SHIFT [SHIFT] [EMPNAME]', ''),
  ('POSSES_58mm', 4, 'TITLE', 'TGL        : [TRXDATE]', ''), ('POSSES_58mm', 5, 'TITLE', 'MODAL AWAL : [STARTBAL]', ''),
  ('POSSES_58mm', 6, 'TITLE', 'PENJUALAN  : [TOTALSALE]', ''), ('POSSES_58mm', 7, 'TITLE', 'KAS MASUK  : [CASHIN]', ''),
  ('POSSES_58mm', 8, 'TITLE', 'KAS KELUAR : [CASHOUT]', ''), ('POSSES_58mm', 9, 'TITLE', 'SETORAN    : [ENDCASH]', ''),
  ('POSSES_58mm', 10, 'TITLE', 'UANG FISIK : [TOTACTUALCASH]', '1'),
  ('POSSES_CADJ_58mm', 1, 'TITLE', '[HEADER]', '1'), ('POSSES_CADJ_58mm', 2, 'DETAIL', '[CADJNOTE] [CADJAMT]', '1'),
  ('POSSES_REKAPPAYMENT_58mm', 1, 'TITLE', 'REKAP BAYAR : [TOTAL]', '1'),
  ('POSSES_REKAPPAYMENT_58mm', 2, 'DETAIL', ' [PAYMENT] [SUBTOTAL]', '1'),
  ('POSSES_REKAPCUST_58mm', 1, 'TITLE', 'REKAP CUSTOMER : [TOTAL]', '1'),
  ('POSSES_REKAPCUST_58mm', 2, 'DETAIL', ' [BPNAME] [SUBTOTAL]', '1'),
  ('POSSES_REKAPITEM_58mm', 1, 'TITLE', 'REKAP ITEM : [TOTAL]', '1'),
  ('POSSES_REKAPITEM_58mm', 2, 'DETAIL', ' [ITEMNAME] [QTY] [SUBTOTAL]', '1'),
  ('POSSES_REKAPFAKTUR_58mm', 1, 'TITLE', '[HEADER]', '1'), ('POSSES_REKAPFAKTUR_58mm', 2, 'DETAIL', ' [TRXNO] [SUBTOTAL]', '1'),
  ('POSSES_REKAPSOLUNAS_58mm', 1, 'TITLE', '[HEADER]', '1'), ('POSSES_REKAPSOLUNAS_58mm', 2, 'DETAIL', ' [TRXNO] [SUBTOTAL]', '1'),
  ('POSSES_DP_SO_58mm', 1, 'TITLE', 'DP SO : [TOTRCVAMT]', '1'), ('POSSES_DP_SO_58mm', 2, 'DETAIL', ' [TRXNO] [RCVAMT]', '1'),
  ('POSSES_DP_SALE_58mm', 1, 'TITLE', 'DP PENJUALAN : [TOTRCVAMT]', '1'),
  ('POSSES_DP_SALE_58mm', 2, 'DETAIL', ' [TRXNO] [RCVAMT]', '1'),
  ('POSSES_PELUNASAN_SO_58mm', 1, 'TITLE', 'PELUNASAN SO : [TOTRCVAMT]', '1'),
  ('POSSES_PELUNASAN_SO_58mm', 2, 'DETAIL', ' [TRXNO] [RCVAMT]', '1'),
  ('POSSES_PELUNASAN_SALE_58mm', 1, 'TITLE', 'PELUNASAN : [TOTRCVAMT]', '1'),
  ('POSSES_PELUNASAN_SALE_58mm', 2, 'DETAIL', ' [TRXNO] [RCVAMT]', '1'),
  ('SREQ_58mm', 1, 'TITLE', 'PERMINTAAN BARANG', ''), ('SREQ_58mm', 2, 'TITLE', 'NO  : [TRXNO]', ''),
  ('SREQ_58mm', 3, 'TITLE', 'TGL : [TRXDATE]', ''),
  ('SREQD_58mm', 1, 'DETAIL', '[ITEMNAME] [QTY] [UNIT_DESC]', ''),
  ('SRET_58mm', 1, 'TITLE', 'RETUR [TRXNO]', ''), ('SRET_58mm', 2, 'TITLE', 'TGL : [TRXDATE]', ''),
  ('SRET_58mm', 3, 'SUBREPORT', '', ''), ('SRET_58mm', 4, 'SUMMARY', 'TOTAL : [TOTAL]', ''),
  ('SRETD_58mm', 1, 'DETAIL', '[ITEMNAME]', ''), ('SRETD_58mm', 2, 'DETAIL', ' [QTY] [UNIT_DESC] = [SUBTOTAL]', ''),
  ('CHGITEM_58mm', 1, 'TITLE', 'TUKAR POIN', ''), ('CHGITEM_58mm', 2, 'TITLE', 'NO  : [TRXNO]', ''),
  ('CHGITEM_58mm', 3, 'TITLE', 'TGL : [TRXDATE]', ''),
  ('CHGITEM_58mm', 4, 'SUBREPORT', '', ''), ('CHGITEM_58mm', 5, 'SUMMARY', 'TOTAL POIN : [TOTALPOIN]', ''),
  ('CHGITEMD_58mm', 1, 'DETAIL', '[ITEMNAME] [QTY] [UNIT_DESC] [QTYPOIN]', ''),
  ('POSDG_58mm', 1, 'TITLE', '[CMPNAME]', '1'), ('POSDG_58mm', 2, 'TITLE', 'STRUK PRODUK DIGITAL', ''),
  ('POSDG_58mm', 3, 'TITLE', 'NO  : [TRXNO]', ''), ('POSDG_58mm', 4, 'TITLE', 'TGL : [TRXDATE]', ''),
  ('POSDG_58mm', 5, 'SUBREPORT', '', ''), ('POSDG_58mm', 6, 'SUBREPORT', '', ''),
  ('POSDGDPulsa_58mm', 1, 'DETAIL', '--------------------------------', ''),
  ('POSDGDPulsa_58mm', 2, 'DETAIL', 'PULSA    : [DG_VALUE]', ''), ('POSDGDPulsa_58mm', 3, 'DETAIL', 'NO HP    : [DG_CUST_CODE1]', ''),
  ('POSDGDPulsa_58mm', 4, 'DETAIL', 'NAMA     : [DG_CUST_NAME]', '1'), ('POSDGDPulsa_58mm', 5, 'DETAIL', 'SN       : [DG_SERIAL_NUMBER]', '1'),
  ('POSDGDPulsa_58mm', 6, 'DETAIL', 'REF      : [DG_REF1]', '1'), ('POSDGDPulsa_58mm', 7, 'DETAIL', 'HARGA    : [DG_PRICE]', ''),
  ('POSDGDPLNPra_58mm', 1, 'DETAIL', '--------------------------------', ''),
  ('POSDGDPLNPra_58mm', 2, 'DETAIL', 'TOKEN PLN: [DG_VALUE]', ''), ('POSDGDPLNPra_58mm', 3, 'DETAIL', 'ID PEL   : [DG_CUST_CODE2]', ''),
  ('POSDGDPLNPra_58mm', 4, 'DETAIL', 'NO METER : [NOMETER]', '1'), ('POSDGDPLNPra_58mm', 5, 'DETAIL', 'NAMA     : [DG_CUST_NAME]', '1'),
  ('POSDGDPLNPra_58mm', 6, 'DETAIL', 'TRF/DAYA : [DGTARIF]/[DGDAYA]', '1'), ('POSDGDPLNPra_58mm', 7, 'DETAIL', 'JML KWH  : [DGJMLKWH]', '1'),
  ('POSDGDPLNPra_58mm', 8, 'DETAIL', 'RP TOKEN : [DGAMOUNT]', '1'), ('POSDGDPLNPra_58mm', 9, 'DETAIL', 'PPJ      : [DGPPJ]', '1'),
  ('POSDGDPLNPra_58mm', 10, 'DETAIL', 'REF      : [NOREF2]', '1'), ('POSDGDPLNPra_58mm', 11, 'DETAIL', '           [NOREF2SUBS]', '1'),
  ('POSDGDPLNPra_58mm', 12, 'DETAIL', 'TOKEN    :', ''), ('POSDGDPLNPra_58mm', 13, 'DETAIL', '[DG_SERIAL_NUMBER]', ''),
  ('POSDGDPLNPra_58mm', 14, 'DETAIL', 'HARGA    : [DG_PRICE]', '')
ON CONFLICT DO NOTHING;
-- the change line prints the amount owed without its minus sign: 'Kurang Bayar : 5000' (the negative pattern
-- needs its own suffix, a space, or DecimalFormat takes it for the positive one and adds the minus again)
INSERT INTO rvar (rptid, rvarid, rvarfield, rvarformat) VALUES ('POS_58mm', 'TOTCHGAMT', 'totchgamt', '0;0 ')
ON CONFLICT DO NOTHING;
-- a sales order's lines print before tax (the price less its tax, to the cent), its tax on a line of its own: the
-- calculated tax-inclusive columns of the order lines are still empty when the order prints as it is saved
INSERT INTO rvar (rptid, rvarid, rvarfield, rvarformat) VALUES ('SOD_58mm', 'BASEPRICE', 'baseprice', '0.##')
ON CONFLICT DO NOTHING;
